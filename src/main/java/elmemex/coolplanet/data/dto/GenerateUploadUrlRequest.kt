package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Request to generate upload URL
 */
data class GenerateUploadUrlRequest(
    @SerializedName("filename")
    val filename: String
)
