/*
 * Acts as a one-argument callback. It takes a task instance id, finds the first checklist item
 * with that id, and reports that item's id, a comment and true through three callbacks, in that
 * order. Kind 0 forwards the item's stored comment, or an empty string when it is null. Every
 * other kind sends an empty comment.
 */
package app.zenvitix

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

class ChecklistItemSelector(
    val items: List<ChecklistItemDetailData>,
    val onTaskInstanceId: (Any?) -> Unit,
    val onComment: (Any?) -> Unit,
    val onChecked: (Any?) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // The argument must be a String, because null or any other type throws here.
        val selectedId = item as String
        when (kind) {
            0 -> {
                // If no item matches, none of the three callbacks is invoked.
                val selected = items.firstOrNull { it.taskInstanceId == selectedId }
                if (selected != null) {
                    onTaskInstanceId.invoke(selected.taskInstanceId)
                    onComment.invoke(selected.comment ?: "")
                    onChecked.invoke(true)
                }
            }
            else -> {
                val selected = items.firstOrNull { it.taskInstanceId == selectedId }
                if (selected != null) {
                    onTaskInstanceId.invoke(selected.taskInstanceId)
                    onComment.invoke("")
                    onChecked.invoke(true)
                }
            }
        }
    }
}
