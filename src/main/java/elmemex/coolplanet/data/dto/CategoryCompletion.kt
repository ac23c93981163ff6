package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Completion of one category in one branch, from category-completion-stats.
 */
data class CategoryCompletion(
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("percentageCompleted") val percentageCompleted: Double,
    @SerializedName("completedSlots") val completedSlots: Int?,
    @SerializedName("totalSlots") val totalSlots: Int?,
    @SerializedName("mostRecentSubmissionTime") val mostRecentSubmissionTime: String?
)
