/*
 * Holds a user group's numeric id and name as a plain value.
 */
package elmemex.coolplanet.data.dto

data class UserGroupDto(
    val groupId: Int,
    val groupName: String
)
