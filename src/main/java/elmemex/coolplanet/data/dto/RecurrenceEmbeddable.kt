/*
 * Room-storable form of a recurrence with nullable rule and start fields; the nested details
 * columns are stored with the details_ prefix.
 */
package elmemex.coolplanet.data.dto

import androidx.room.Embedded

data class RecurrenceEmbeddable(
    val isRecurring: Boolean,
    val rruleString: String?,
    val startDateTime: String?,
    val durationMinutes: Int,
    @Embedded(prefix = "details_") val recurrenceDetails: RecurrenceDetailsEmbeddable?
)
