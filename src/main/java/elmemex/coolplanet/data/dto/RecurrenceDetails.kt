package elmemex.coolplanet.data.dto

/**
 * Data class to hold the nested details of the recurrence rule.
 */
data class RecurrenceDetails(
    val byweekday: List<String>,
    val frequency: String,
    val bymonthday: List<Int>,
    val specificTimes: List<String>
)
