/*
 * Gson request body for user registration, with each property written under its @SerializedName
 * key.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The defaults mark a new user as pending and as a mobile rather than web user, with no profile
 * image; groups and branches are sent as integer lists.
 */
data class RegisterRequest(
    @SerializedName("nic") val nic: String,
    @SerializedName("status") val status: String = "pending",
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("contactNo") val contactNo: String,
    @SerializedName("dob") val dob: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("password") val password: String,
    @SerializedName("groups") val groups: List<Int>,
    @SerializedName("branches") val branches: List<Int>,
    @SerializedName("profileImage") val profileImage: String? = null,
    @SerializedName("webuser") val webuser: Boolean = false,
    @SerializedName("mobileuser") val mobileuser: Boolean = true,
    @SerializedName("deviceId") val deviceId: String
)
