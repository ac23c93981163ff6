package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Response with signed upload URL
 */
data class GenerateUploadUrlResponse(
    @SerializedName("signedUrl")
    val signedUrl: String,

    @SerializedName("publicUrl")
    val publicUrl: String
)
