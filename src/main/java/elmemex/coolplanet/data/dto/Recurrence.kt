/*
 * Immutable recurrence: rule string, start, duration in minutes, plus nested details.
 */
package elmemex.coolplanet.data.dto

data class Recurrence(
    val isRecurring: Boolean,
    val rruleString: String,
    val startDateTime: String,
    val durationMinutes: Int,
    val recurrenceDetails: RecurrenceDetails
)
