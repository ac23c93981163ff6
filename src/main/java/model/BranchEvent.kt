package model

/**
 * The user list's status tabs, in tab order: the list shows the users whose status is "pending",
 * "active" or "inactive" by this ordinal (UserListScreen).
 */
enum class BranchEvent {
    PENDING,
    ACTIVE,
    INACTIVE,
}
