package flow

/**
 * Which part of the app a user sees, derived from the user's groups (UserDto.getAppFlow).
 */
enum class AppFlow {
    USER_FLOW,
    MANAGER_FLOW,
    MANAGER_USER_FLOW
}
