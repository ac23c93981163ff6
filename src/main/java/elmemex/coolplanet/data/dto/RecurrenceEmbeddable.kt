package elmemex.coolplanet.data.dto

/**
 * No defaults here; rruleString, startDateTime and recurrenceDetails may be null.
 */
data class RecurrenceEmbeddable(
    val isRecurring: Boolean,
    val rruleString: String?,
    val startDateTime: String?,
    val durationMinutes: Int,
    val recurrenceDetails: RecurrenceDetailsEmbeddable?
)
