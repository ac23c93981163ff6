/*
 * Carries a failure message as one of the LoginState values.
 */
package app.login

data class Error(val message: String) : LoginState()
