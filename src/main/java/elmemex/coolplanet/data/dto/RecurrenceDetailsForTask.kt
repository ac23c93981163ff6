/*
 * Carries a task's recurrence settings; with no arguments it gives a daily 240-minute rule whose
 * RRULE hour matches SpecificRecurrence's default 13:00.
 */
package elmemex.coolplanet.data.dto

data class RecurrenceDetailsForTask(
    val isRecurring: Boolean = true,
    val startDateTime: String = "2025-08-14T18:30:00.000Z",
    val durationMinutes: Int = 240,
    val rruleString: String = "DTSTART:20250814T183000Z\nRRULE:FREQ=DAILY;INTERVAL=1;BYHOUR=13;BYMINUTE=0;BYSECOND=0",
    val recurrenceDetails: SpecificRecurrence = SpecificRecurrence()
)
