package audit

/** The audit form's and the action plan's two tabs: the items to review, and the action plan items (answered NO, delegated). */
enum class ChecklistTab { REVIEW, ACTION_PLAN }
