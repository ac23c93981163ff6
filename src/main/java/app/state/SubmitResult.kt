package app.state

/** The outcome of a submit the screen shows once, until it is cleared. */
sealed class SubmitResult

/** Everything was saved for sync. */
object ResultSuccess : SubmitResult()

/** Nothing was submitted, with the reason shown to the user. */
class ResultError(val message: String?) : SubmitResult()
