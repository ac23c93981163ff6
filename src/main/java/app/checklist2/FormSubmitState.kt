package app.checklist2

/**
 * State of a form sent to the server (register, user update): nothing sent yet, sending, sent,
 * or failed with a message.
 */
sealed class FormSubmitState

data object EmptyOptions : FormSubmitState()

data object LoadingResult2 : FormSubmitState()

data object IdleState : FormSubmitState()

data class ErrorResult2(@JvmField val message: String) : FormSubmitState()
