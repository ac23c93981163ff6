/*
 * Defaults to a daily recurrence at 13:00 with no weekday or month-day filters.
 */
package elmemex.coolplanet.data.dto

data class SpecificRecurrence(
    val frequency: String = "daily",
    val byweekday: List<String> = emptyList(),
    val bymonthday: List<String> = emptyList(),
    val specificTimes: List<String> = listOf("13:00")
)
