package app.login

/**
 * State of a login: Loading while the request and the branch fetch run, Success once the session
 * is stored, or [Error] (its own file) with the message to show.
 */
sealed class LoginState {
    data object Loading : LoginState()
    data object Success : LoginState()
}
