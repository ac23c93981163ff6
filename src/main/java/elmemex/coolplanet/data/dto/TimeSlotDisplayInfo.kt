package elmemex.coolplanet.data.dto

/**
 * One time slot of a checklist as the slot row shows it: its start ("HH:mm"), its length, and
 * whether every task scheduled at that start is completed.
 */
data class TimeSlotDisplayInfo(
    val startTime: String,
    val durationMinutes: Int,
    val isComplete: Boolean
)
