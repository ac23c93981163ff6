/*
 * Draws one block per entry of the user-task map: a name (or a text field for the new-employee
 * card), one YES/NO row per answerable field, and Comment and Clear buttons. It keeps no state of
 * its own. Every tap goes back through the callbacks, so a highlighted answer or a shown comment
 * changes only when the caller passes an updated map. Whether a block can be edited depends on
 * both screen flags and on that item's completion.
 */
package garnonor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.userselect.UserTaskItem

/**
 * The task card of the grooming checklist: one block per employee (by nic; "NEW_ITEM_NIC" is the
 * card for an employee not yet listed, named through [note]/[onNoteChange]). Each block asks the
 * attendance and every YES_NO input of the task: a tap reports (nic, field, "YES"/"NO") through
 * [onNoteChanged]. [onToggle] opens the employee's comment, [onAction] drops their unsaved answers.
 * Nothing can be changed in a read-only or locked slot, nor for an employee already logged.
 */
@Composable
fun UserSelectMainContentBody(
    listState: LazyListState,
    userTasks: Map<String, UserTaskItem>,
    onToggle: (String) -> Unit,
    onNoteChanged: (String, String, String) -> Unit,
    onAction: (String) -> Unit,
    isReadOnly: Boolean,
    isLocked: Boolean,
    note: String?,
    onNoteChange: (String) -> Unit
) {
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(12.dp)) {
        // Map keys are unique, so keying rows by nic never clashes and keeps each block tied to
        // its employee as entries come and go.
        items(userTasks.entries.toList(), key = { it.key }) { (nic, item) ->
            val editable = !isReadOnly && !isLocked && !item.isCompleted
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                if (nic == "NEW_ITEM_NIC") {
                    // A map holds at most one NEW_ITEM_NIC key, so the single shared note string
                    // is enough for this field.
                    OutlinedTextField(
                        value = note ?: "",
                        onValueChange = onNoteChange,
                        label = { Text("Employee name") },
                        enabled = editable,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // Falls back to the nic when the user has no first name.
                    Text(text = item.user.firstName ?: nic, fontWeight = FontWeight.Bold)
                }
                // Attendance is always the first row, followed only by YES_NO inputs that have a
                // key, since the key is the field reported on a tap. For example, [YES_NO key
                // "uniform" label null, TEXT key "x"] gives [("attendance_id","Attendance"),
                // ("uniform","uniform")].
                val fields = listOf("attendance_id" to "Attendance") +
                    item.taskItem.inputTypeDefinition.filter { it.type == "YES_NO" && it.key != null }.map { it.key!! to (it.label ?: it.key) }
                for ((field, label) in fields) {
                    // Matching uses the upper-cased text, so a stored "yes" highlights YES; with
                    // no stored answer both buttons stay outlined.
                    val answer = item.yesNoSelections[field]?.toString()?.uppercase()
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(text = label, modifier = Modifier.weight(1f))
                        for (choice in listOf("YES", "NO")) {
                            // The chosen answer is drawn filled, and tapping it again reports the
                            // same choice rather than clearing it.
                            if (answer == choice) {
                                Button(onClick = { onNoteChanged(nic, field, choice) }, enabled = editable, colors = ButtonDefaults.buttonColors()) { Text(choice) }
                            } else {
                                OutlinedButton(onClick = { onNoteChanged(nic, field, choice) }, enabled = editable) { Text(choice) }
                            }
                        }
                    }
                }
                Row {
                    // Once a comment is non-blank, the button label shows its text.
                    TextButton(onClick = { onToggle(nic) }, enabled = editable) { Text(if (item.comment.isNullOrBlank()) "Comment" else "Comment: ${item.comment}") }
                    TextButton(onClick = { onAction(nic) }, enabled = editable) { Text("Clear") }
                }
                HorizontalDivider()
            }
        }
    }
}
