package app.ui.components

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.util.Log
import android.widget.Toast
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.checklist3.ChecklistViewModel
import drawing.DrawingPath
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.jvm.internal.Ref
import elmemex.coolplanet.ui.main.MainActivity

// Click callbacks; [kind] selects which one runs.
class ScreenCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : () -> Unit {

    /**
     * Stores frequency in third and viewModel in fourth, the slots case 1 reads them from. Kind is
     * always 1.
     */
    constructor(
        onSelectionChange: (String?, String?) -> Unit,
        onDismiss: () -> Unit,
        viewModel: MutableState<String>,
        frequency: MutableState<String>
    ) : this(onSelectionChange, onDismiss, frequency, viewModel, 1)

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke() {
        // Each kind casts first to fourth to fixed types. Slots of any other type throw
        // ClassCastException when the callback runs.
        when (kind) {
            0 -> { // Date picker confirmation
                val datePickerState = first as DatePickerState
                val minDate = second as LocalDate
                val onDateSelected = third as (LocalDate) -> Unit
                val showDialog = fourth as MutableState<Boolean>

                val selectedDateMillis = datePickerState.selectedDateMillis
                // With no selection nothing happens and the dialog stays open.
                if (selectedDateMillis != null) {
                    // Millis are read as a UTC date, so a day's UTC midnight gives that same day
                    // in any device zone.
                    val date = Instant.ofEpochMilli(selectedDateMillis).atZone(ZoneId.of("UTC")).toLocalDate()
                    // Dates before minDate are ignored and the dialog stays open
                    if (!date.isBefore(minDate)) {
                        // The callback runs before the dialog is closed.
                        onDateSelected(date)
                        showDialog.value = false
                    }
                }
            }

            1 -> { // Filter selection: "All" / "ALL" mean no filter
                val onSelectionChange = first as (String?, String?) -> Unit
                val onDismiss = second as () -> Unit
                val viewModel = fourth as MutableState<String>
                val frequency = third as MutableState<String>
                // The sentinels are exact and case-sensitive: "All" for the first value, "ALL" for
                // the second. Any other string, such as "all", is passed through unchanged.
                onSelectionChange(
                    if (viewModel.value == "All") null else viewModel.value,
                    if (frequency.value == "ALL") null else frequency.value
                )
                // Dismiss runs only after the selection has been reported.
                onDismiss()
            }

            /* out until ChecklistViewModel has dismissConfirm/refreshData and AppErrorViewModel.lastPostedTimes is reachable (checklist, shell)
            2 -> { // Confirm dialog: reset error flags and reload if needed
                val errorViewModel = first as MainActivity
                val viewModel = second as ChecklistViewModel
                val state = third as State<Boolean>
                val confirmState = fourth as MutableState<Boolean>

                // Flags are cleared before the confirm is dismissed and before any reload.
                errorViewModel.appErrorViewModel.lastPostedTimes.clear()
                Log.d("AppErrorViewModel", "Error event flags reset")
                viewModel.dismissConfirm()

                // A reload happens only when state is false.
                if (!state.value) {
                    viewModel.refreshData()
                }
                // The dialog closes whether or not a reload happened.
                confirmState.value = false
            }
            */

            3 -> { // Copy text to the clipboard
                val clipboardManager = first as ClipboardManager
                val url = second as String
                val context = third as Context
                val label = fourth as String
                clipboardManager.setText(AnnotatedString(url))
                // The toast shows the label, not the copied text.
                Toast.makeText(
                    context,
                    "$label copied to clipboard",
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> { // Finish the current stroke on the drawing canvas
                val currentPath = first as Ref.ObjectRef<Path?>
                val currentPaint = second as Ref.ObjectRef<Paint?>
                val undonePaths = third as SnapshotStateList<DrawingPath>
                val paths = fourth as SnapshotStateList<DrawingPath>

                // A stroke is stored only when both path and paint are set. The path is copied, so
                // later edits to the current Path leave the saved stroke unchanged.
                currentPath.element?.let { path ->
                    currentPaint.element?.let { paint ->
                        paths.add(DrawingPath(Path(path), paint))
                    }
                }
                // Both refs are reset even when nothing was added.
                currentPath.element = null
                currentPaint.element = null
                // Finishing a new stroke drops the redo history.
                undonePaths.clear()
            }
        }
    }
}
