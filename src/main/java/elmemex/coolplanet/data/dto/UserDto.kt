/*
 * Maps a user record from JSON through Gson field names and passes it between Android components
 * as a Parcelable. It derives two things from the stored lists each time they are asked for: an
 * app flow, chosen by whole-word role keywords in the group names, and the enabled modules, merged
 * across branches.
 */
package elmemex.coolplanet.data.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import flow.AppFlow

import java.util.regex.Pattern

import kotlinx.parcelize.Parcelize

@Parcelize
data class UserDto(
    @SerializedName("nic") val nic: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("contactNo") val contactNo: String?,
    @SerializedName("dob") val dob: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("groups") val groups: List<GroupDto>,
    @SerializedName("branches") val branches: List<BranchDto>?,
    @SerializedName("profileImage") val profileImage: String?,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("subLocations") val subLocations: List<SubLocationDto>?,
    // Read by the main menu: the user's company codes (its refresh key) and the refresh token's
    // lifetime in days (its session-expiry check). Absent in older server answers.
    @SerializedName("companyCodeList") val companyCodeList: List<String>? = null,
    @SerializedName("refreshTokenExpiryDate") val refreshTokenExpiryDate: Int? = null
) : Parcelable {

    // Case-insensitive whole-word match of the keyword within the text
    private fun containsRoleKeyword(text: String, keyword: String): Boolean {
        // Quoting makes any regex characters in the keyword literal, and lowercasing both sides
        // makes the match case-insensitive; \b requires a word edge, so "Supervisor" matches
        // "Floor supervisor" but not "Supervisors".
        val pattern = Pattern.compile("\\b" + Pattern.quote(keyword.lowercase()) + "\\b")
        return pattern.matcher(text.lowercase()).find()
    }

    fun getAppFlow(): AppFlow {
        val isSupervisor = groups.any {
            containsRoleKeyword(it.groupName, "Floor Supervisor") ||
                    containsRoleKeyword(it.groupName, "Supervisor")
        }
        val isManager = groups.any {
            containsRoleKeyword(it.groupName, "Senior Manager") ||
                    containsRoleKeyword(it.groupName, "Manager") ||
                    containsRoleKeyword(it.groupName, "Cluster Head") ||
                    containsRoleKeyword(it.groupName, "Super Admin") ||
                    containsRoleKeyword(it.groupName, "Admin")
        }

        // Users with both a manager role and a supervisor role get the combined flow
        return if (isManager && isSupervisor) {
            AppFlow.MANAGER_USER_FLOW
        } else when {
            // A supervisor-only user gets the same flow as a user with no matching group, so empty
            // groups also yield USER_FLOW; "Cluster Head" plus "Floor Supervisor" takes the branch
            // above.
            isSupervisor -> AppFlow.USER_FLOW
            isManager    -> AppFlow.MANAGER_FLOW
            else         -> AppFlow.USER_FLOW
        }
    }

    fun getEffectiveModules(): ModulesDto {
        // A flag is on if any branch enables it; null branches, modules or flags count as off, so
        // one sales-only branch and one checklist-only branch give ModulesDto(true, true).
        val hasSales = branches?.any { it.modules?.sales == true } == true
        val hasChecklist = branches?.any { it.modules?.checklist == true } == true
        return ModulesDto(hasSales, hasChecklist)
    }
}
