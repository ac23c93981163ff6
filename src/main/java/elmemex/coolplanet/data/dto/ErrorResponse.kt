package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Error response from backend
 */
data class ErrorResponse(
    @SerializedName("message")
    val message: String?,

    @SerializedName("error")
    val error: String?,

    @SerializedName("statusCode")
    val statusCode: Int?
)
