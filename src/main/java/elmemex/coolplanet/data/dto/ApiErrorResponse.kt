package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * For deserializing structured API error messages.
 */
@Serializable
data class ApiErrorResponse<T>(
    @SerializedName("statusCode")
    val statusCode: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("error")
    val error: String?
)
