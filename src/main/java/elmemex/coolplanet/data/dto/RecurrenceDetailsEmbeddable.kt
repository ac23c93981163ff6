package elmemex.coolplanet.data.dto

/**
 * Recurrence details with the nested lists stored as JSON strings.
 */
data class RecurrenceDetailsEmbeddable(
    val byWeekdayJson: String?,
    val frequency: String?,
    val byMonthdayJson: String?,
    val specificTimesJson: String?
)
