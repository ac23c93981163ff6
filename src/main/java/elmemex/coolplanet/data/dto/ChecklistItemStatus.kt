package elmemex.coolplanet.data.dto

import androidx.compose.ui.graphics.Color

/**
 * State of a checklist item as shown to the user, with the colour of its badge. The companion's
 * lower-case names are the same constants.
 */
enum class ChecklistItemStatus(val color: Color) {
    Pending(Color(0xFFF57C00)),
    Completed(Color(0xFF4CAF50)),
    ApprovalPending(Color.Red),
    PendingAction(Color.Red),
    NotDone(Color.Red);

    companion object {
        val pending = Pending
        val completed = Completed
        val approvalPending = ApprovalPending
        val pendingAction = PendingAction
        val notDone = NotDone
    }
}
