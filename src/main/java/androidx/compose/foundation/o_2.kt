package androidx.compose.foundation

import android.content.Context
import android.util.Log
import android.widget.Toast
/* out until they link: the types of cases 0-12 (library internals and the app's missing kind-switches)
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.j_2
import androidx.lifecycle.x_2
import animation.EntryDisposeAction
import app.animation.SelectionHandler
import async.TaskScope
import callback.ComposeFunction0
import callback.ValueCallback
import app.checklist.ui.ChecklistItemDetailViewModel
import common.VoidResult
import kotlin.jvm.internal.e0
import listcontent.ListRowContent
import app.menu.ListIndexAction
import navigation.ChecklistItemDetails
import navigation.NavigationHost
import permission.PermissionItem
import results.ResultUtils
import app.tasks.DisposeAction
import app.tasks.StartActionPlanViewModel
import app.userselect.UserSelectViewModel
import util.MapUtils
*/
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** Single-argument callback that runs one of several lambda bodies selected by [caseId]. */
class o_2(
    val first: Any,
    val second: Any,
    val third: Any,
    val caseId: Int
) : (Any) -> Any {
    /**
     * caseId picks the body and fixes which types first, second, third and p1 must have. A
     * mismatch throws ClassCastException at the cast, not at construction.
     */
    override fun invoke(p1: Any): Any {
        when (caseId) {
            /* out until they link: cases 0-5 are library internals (foundation's tooltip, staggered grid, text
            // selection), 6-12 call app classes that are missing (j_2, x_2, ListRowContent, EntryDisposeAction, MapUtils, ...)
            0 -> {
                    return BasicTooltipKt.c(
                    first as String,
                    second as TaskScope,
                    third as BasicTooltipState,
                    p1 as SemanticsPropertyReceiver
                )
            }

            // Cases 1 and 2 take the same kinds of values, but the measure context and the item
            // list arrive in swapped positions.
            1 -> {
                    return LazyStaggeredGridMeasureKt.a(
                    first as List<*>,
                    second as LazyStaggeredGridMeasureContext,
                    third as LazyLayoutMeasureScope,
                    p1 as Placeable.PlacementScope
                )
            }

            2 -> {
                    return LazyStaggeredGridMeasureKt.c(
                    first as LazyStaggeredGridMeasureContext,
                    second as ArrayList<*>,
                    third as LazyLayoutMeasureScope,
                    p1 as Placeable.PlacementScope
                )
            }

            3 -> {
                    return TextFieldSelectionState.l(
                    first as e0,
                    second as TextFieldSelectionState,
                    third as e0,
                    p1 as Offset
                )
            }

            4 -> {
                    return TextFieldSelectionStateKt.a(
                    first as ComposeFunction0,
                    second as TextFieldSelectionState,
                    third as ComposeFunction0,
                    p1 as Offset
                )
            }

            5 -> {
                     return TextFieldSelectionState_androidKt.d(
                    first as TextFieldSelectionState,
                    second as TaskScope,
                     third as Context,
                    p1 as TextContextMenuBuilderScope
                )
            }

            6 -> {
                    val owner = first as x_2
                    val navHost = second as NavHostController
                    val viewModel = third as StartActionPlanViewModel
                    // Observe the owner's lifecycle until the effect is disposed
                    val observer = j_2(2, navHost, viewModel)
                    // The observer is registered before the dispose action is built, so the action
                    // receives the same owner and observer instance that was added.
                    owner.getLifecycle().a(observer)
                    return DisposeAction(0, owner, observer)
            }

            7 -> {
                    val itemsState = first as State<List<*>>
                    val firstSelection = second as MutableState<*>
                    val secondSelection = third as MutableState<*>
                    val scope = p1 as LazyListScope
                    // The list is read once from state, so the row count and the row content both
                    // use this same list and an index can never outrun it.
                    val items = itemsState.value
                    scope.items(
                        items.size,
                        null,
                        ListIndexAction(items, 4),
                        composableLambdaInstance(2039820996, true, ListRowContent(items, firstSelection, secondSelection, 0))
                    )
                    return VoidResult.INSTANCE
            }

            8 -> {
                    val permission = first as PermissionItem
                    val selectedValue = second as MutableState<String>
                    val dialogVisible = third as MutableState<Boolean>
                    val value = p1 as String
                    // The chosen value is stored first, so it is kept both when the dialog opens
                    // now and when a permission request is launched instead.
                    selectedValue.value = value
                    // The dialog opens only if permission is already granted. Otherwise the
                    // request is launched and dialogVisible is left unchanged.
                    if (ResultUtils.isGranted(permission.status())) {
                        dialogVisible.value = true
                    } else {
                        permission.launchRequest()
                    }
                    return VoidResult.INSTANCE
            }

            9 -> {
                    val owner = first as x_2
                    val navHost = second as NavHostController
                    val viewModel = third as ChecklistItemDetailViewModel
                    // Observe the owner's lifecycle until the effect is disposed
                    val observer = j_2(5, navHost, viewModel)
                    owner.getLifecycle().a(observer)
                    // This is the same pattern as case 6, but the observer uses variant 5 and the
                    // dispose action variant 1.
                    return DisposeAction(1, owner, observer)
            }

            10 -> {
                    val entries = first as SnapshotStateList<ChecklistItemDetails>
                    val entry = second as ChecklistItemDetails
                    val handler = third as SelectionHandler
                    // The entry is added each time this runs. A repeated run adds a duplicate,
                    // because SnapshotStateList allows them.
                    entries.add(entry)
                    return EntryDisposeAction(handler, entry, entries)
            }

            11 -> {
                    val items = first as List<*>
                    val selected = second as List<*>
                    val onSelect = third as ValueCallback
                    val scope = p1 as LazyListScope
                    // Unlike case 7, items is a plain list captured at construction, so the row
                    // count does not follow later state changes.
                    scope.items(
                        items.size,
                        null,
                        ListIndexAction(items, 10),
                        composableLambdaInstance(802480018, true, ListRowContent(items, selected, onSelect, 1))
                    )
                    return VoidResult.INSTANCE
            }

            12 -> {
                    val selectedUser = first as MutableState<String?>
                    val viewModel = second as UserSelectViewModel
                    val dialogVisible = third as MutableState<Boolean>
                    val comment = p1 as String
                    val userId = selectedUser.value
                    // With no selected user, the comment is dropped and nothing is logged.
                    if (userId != null) {
                        val comments = viewModel.userComments
                        val updated = MapUtils.toMutableMap(comments.value as Map<String, String>)
                        // Any earlier comment for this user is replaced, because there is one
                        // value per key.
                        updated[userId] = comment
                        comments.updateState(null, updated)
                        Log.d("UserSelectViewModel", "Updated comment for user $userId: $comment")
                    }
                    // These run whether or not a user was selected, so the dialog always closes
                    // and the selection always resets.
                    dialogVisible.value = false
                    selectedUser.value = null
                    return VoidResult.INSTANCE
            }

            */
            in 0..12 -> throw UnsupportedOperationException("o_2 case $caseId")
            else -> {
                val context = first as Context
                val navHost = second as NavHostController
                val permissionGranted = third as MutableState<Boolean?>
                // p1 is the permission result. On denial the user sees a short toast and the
                // screen navigates back.
                if (p1 as Boolean) {
                    permissionGranted.value = true
                    Log.d("QrScannerScreen", "Camera permission GRANTED")
                } else {
                    permissionGranted.value = false
                    Log.d("QrScannerScreen", "Camera permission DENIED")
                    Toast.makeText(context, "Camera permission is required.", Toast.LENGTH_SHORT).show()
                    navHost.popBackStack()
                }
                return Unit
            }
        }
    }
}
