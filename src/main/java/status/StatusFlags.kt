package status

/**
 * What the signed-in user may do, from the names of the user's groups: a permission is granted when
 * any of the groups holds it.
 */
class StatusFlags(private val groupNames: List<String>) {
    fun hasPermission(permission: String): Boolean =
        groupNames.any { rolePermissions[it]?.contains(permission) == true }

    private companion object {
        val rolePermissions = mapOf(
            "Super Admin" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"),
            "Admin" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"),
            "Manager" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"),
            "Senior Manager" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"),
            "Floor Supervisor" to listOf("MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"),
            "Supervisor" to listOf("MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"),
            "Backoffice User" to emptyList(),
        )
    }
}
