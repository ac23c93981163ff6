/*
 * Carries a task completion payload; every field is nullable, and the first four pin Gson keys
 * identical to their property names.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

data class TaskCompletionRequest(
    @SerializedName("completed") val completed: Boolean?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("images") val images: List<String>?,
    @SerializedName("qrValue") val qrValue: String?,
    val responsibleGroupIds: List<Int>?,
    val actionDeadlineDate: String?,
    val value: String?
)
