/*
 * Carries a user update as a Gson body whose JSON keys are pinned by @SerializedName, so renaming
 * a Kotlin property leaves the wire names unchanged.
 */
package elmemex.coolplanet.data.dto

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Every field except profileImage must be given and is non-null, while profileImage defaults to
 * null; groups, subLocationIds and branches are lists of Int.
 */
@StabilityInferred(parameters = 0)
data class UserUpdateRequest(
    @SerializedName("nic")
    val nic: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("contactNo")
    val contactNo: String,
    @SerializedName("dob")
    val dob: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("groups")
    val groups: List<Int>,
    @SerializedName("subLocationIds")
    val subLocationIds: List<Int>,
    @SerializedName("branches")
    val branches: List<Int>,
    @SerializedName("profileImage")
    val profileImage: String? = null,
    @SerializedName("deviceId")
    val deviceId: String
)
