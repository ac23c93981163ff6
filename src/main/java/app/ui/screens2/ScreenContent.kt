package app.ui.screens2

import app.userlist.UserListViewModel

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.StateSetterLambda
// out until app.checklistdata.ChecklistDataViewModel exists: import app.checklistdata.ChecklistDataViewModel
// out until app.checklist3.ChecklistGroupListBuilder exists: import app.checklist3.ChecklistGroupListBuilder
import app.branch.status.SearchField
import drawing.ComposableSingletons
import app.compose.asContent
import app.compose.composable
import androidx.compose.runtime.Composer
import drawing.DrawingPath
import drawing.SaveDrawingAction
import drawing.UndoClearAction
// out until gb.BranchEvent exists: import gb.BranchEvent
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Screen content lambdas; [kind] selects which part is drawn.
class ScreenContent : (Any?, Composer, Int) -> Unit {
    /**
     * The constructor used fixes kind, and kind selects which branch of invoke reads the slots.
     * Every constructor assigns all ten slots.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: State<*>
    val eighth: State<*>
    val ninth: MutableState<*>
    val tenth: MutableState<*>

    /* out until app.checklistdata.ChecklistDataViewModel exists (kind 1)
    /**
     * Kind 1: invoke expects p1 to be a ColumnScope.
     */
    constructor(
        first: LazyListState,
        second: State<*>,
        third: State<*>,
        fourth: ChecklistDataViewModel,
        fifth: State<*>,
        sixth: Map<*, *>,
        seventh: State<*>,
        eighth: State<*>,
        ninth: MutableState<*>,
        tenth: MutableState<*>
    ) {
        kind = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
        this.ninth = ninth
        this.tenth = tenth
    }
    */

    /**
     * Kind 2: p1 is ignored. Here second is a String, not a State.
     */
    constructor(
        first: SnapshotStateList<*>,
        fourth: CoroutineScope,
        fifth: Context,
        sixth: Function2<*, *, *>,
        second: String,
        third: SnapshotStateList<*>,
        ninth: MutableState<*>,
        tenth: MutableState<*>,
        seventh: MutableState<*>,
        eighth: MutableState<*>
    ) {
        kind = 2
        this.first = first
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.second = second
        this.third = third
        this.ninth = ninth
        this.tenth = tenth
        this.seventh = seventh
        this.eighth = eighth
    }

    /**
     * Kind 0: invoke expects p1 to be PaddingValues.
     */
    constructor(
        first: List<*>,
        fourth: CoroutineScope,
        fifth: UserListViewModel,
        sixth: NavHostController,
        ninth: MutableState<*>,
        tenth: MutableState<*>,
        seventh: MutableState<*>,
        second: State<*>,
        third: State<*>,
        eighth: MutableState<*>
    ) {
        kind = 0
        this.first = first
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.ninth = ninth
        this.tenth = tenth
        this.seventh = seventh
        this.second = second
        this.third = third
        this.eighth = eighth
    }

    override fun invoke(p1: Any?, composer: Composer, changed: Int) = composer.composable {
        // Each branch casts slots to the types its constructor accepted. Using the wrong p1 type
        // throws ClassCastException.
        when (kind) {
            /* out until app.domain.model2.Branch/BranchList, CloseHandler and gb.BranchEvent exist (kind 0) and ChecklistDataViewModel (kind 1)
            // 0 — user list: search field, status tabs and list
            0 -> {
                val paddingValues = p1 as androidx.compose.foundation.layout.PaddingValues
                val branches = first as List<app.domain.model2.Branch>
                val scope = fourth as kotlinx.coroutines.CoroutineScope
                val navController = sixth as NavHostController
                val viewModel = fifth as UserListViewModel


                val statusState = seventh as androidx.compose.runtime.MutableState<BranchEvent>
                val isLoading = second as androidx.compose.runtime.State<Boolean>
                val errorMessage = third as androidx.compose.runtime.State<String?>
                val selectZoneState = eighth as androidx.compose.runtime.MutableState<String?>
                val drawer = ninth as androidx.compose.runtime.MutableState<String>
                val zoneName = tenth as androidx.compose.runtime.MutableState<String>



                androidx.compose.foundation.layout.Box(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    androidx.compose.foundation.layout.Column(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),//   Space on left (16.dp) and right (16.dp) so content doesn't touch screen edges.
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                        horizontalAlignment = androidx.compose.ui.Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        //Small vertical gap at top
                        //Takes 16.dp vertical height
                        //It does not show anything but only pushes content down

                        SearchField(
                            query = drawer.value,
                            onQueryChange = remember { StateSetterLambda(drawer, 1) },
                            onSearch = remember { CloseHandler(zoneName, 0) }
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // remember with no keys keeps the setter built on first composition, bound
                        // to the statusState object seen then. The query and search handlers above
                        // are built the same way.
                        UserStatusTabButtons(
                            selected = statusState.value,
                            onSelect = remember { StateSetterLambda(statusState, 2) }
                        )

                        Spacer(modifier = Modifier.height(16.dp))
                        // Error is read once, so the value that is checked is the same one that
                        // gets written.
                        val error = errorMessage.value

                        // Loading takes precedence over an error, and an error takes precedence
                        // over the list.
                        when {
                            isLoading.value -> {
                                CircularProgressIndicator()
                            }

                            error != null -> {
                                // On error no list is drawn. The message is written into
                                // selectZoneState on every recomposition while the error persists.
                                selectZoneState.value = error

                            }

                            else -> {
                                // The list fills the space left in the column below the fixed
                                // spacers and controls.
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    contentPadding = PaddingValues(16.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp)
                                ) {

                                    BranchList(
                                        branches = branches,
                                        scope = scope,
                                        viewModel = viewModel,
                                        navController = navController
                                    )

                                }
                            }
                        }
                    }
                }
            }

            // 1 — checklist data list
            1 -> {
                // The ColumnScope is needed only for weight on the list.
                val scope = p1 as ColumnScope

                val listState = first as LazyListState
                val isApprovedResult = second as State<*>
                val approveErrorTaskId = third as State<*>
                val viewModel = fourth as ChecklistDataViewModel
                val approvingTaskId = fifth as State<*>
                val groups = sixth as Map<*, *>
                // The last four slots are passed on without casts.
                val isRejectedResult = seventh
                val rejectErrorTaskId = eighth
                val approveSuccessMessage = ninth
                val rejectSuccessMessage = tenth

                // weight(1f) lets the list take the column height left after its fixed-size
                // siblings.
                LazyColumn(
                    modifier = with(scope) { Modifier.weight(1f) },
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {

                    // Argument order differs from slot order: approve data comes first, then both
                    // messages, then the reject state.
                    ChecklistGroupListBuilder(
                        isApprovedResult,
                        groups,
                        approveErrorTaskId,
                        viewModel,
                        approvingTaskId,
                        approveSuccessMessage,
                        rejectSuccessMessage,
                        isRejectedResult,
                        rejectErrorTaskId
                    )
                }
            }
            */

            // Drawing toolbar: two path actions and save
            else -> {

                val paths = first as androidx.compose.runtime.snapshots.SnapshotStateList<DrawingPath>
                // This value is a String, taken from the second slot.
                val navController = second as String
                val undonePaths = third as androidx.compose.runtime.snapshots.SnapshotStateList<DrawingPath>
                val scope = fourth as kotlinx.coroutines.CoroutineScope
                val context = fifth as android.content.Context
                val onSave = sixth as Function2<*, *, *>
                val status = seventh as androidx.compose.runtime.MutableState<*>
                val resultState = eighth as androidx.compose.runtime.MutableState<*>
                val drawState = ninth
                val canvas = tenth



                // Both path actions are enabled only while at least one stroke exists. They share
                // the same inputs and differ only by the 0 or 1 selector.
                IconButton(
                    onClick = remember { UndoClearAction(paths, undonePaths, drawState, canvas, 0) as () -> Unit },
                    enabled = paths.isNotEmpty(),
                    content = ComposableSingletons.listLambda.asContent()
                )
                IconButton(
                    onClick = remember { UndoClearAction(paths, undonePaths, drawState, canvas, 1) as () -> Unit },
                    enabled = paths.isNotEmpty(),
                    content = ComposableSingletons.dialogLambda.asContent()
                )
                // The save button has no enabled flag, so IconButton's default leaves it enabled
                // even with no strokes.
                IconButton(
                    onClick = remember(scope, context, onSave, navController) {
                        SaveDrawingAction(
                            scope,
                            status,
                            canvas,
                            context,
                            onSave,
                            navController,
                            resultState
                        ) as () -> Unit
                    },
                        content = ComposableSingletons.toolbarLambda.asContent()
                    )
            }
        }
    }
}
