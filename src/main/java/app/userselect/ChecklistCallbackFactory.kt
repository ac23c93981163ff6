package app.userselect

/** Dismiss of the submit result dialogs (kind 0 success, 1 error): clears the result. */
class ChecklistCallbackFactory(private val viewModel: UserSelectViewModel, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() = viewModel.clearSubmissionStatus()
}
