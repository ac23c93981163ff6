@file:JvmName("ApiCallHelper")

package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import app.ui.SwitchedComposableLambda
import app.ui.components.DelegationDialogContent
import app.ui.components.ScreenCallback
import startstore.audit.TordaRaResetHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import app.checklist2.ToggleState
import app.viewmodel.DashboardViewModel
import app.viewmodel.SearchViewModel
import app.zenvitix.TordaRaListContent
import audit.ChecklistTab
import elmemex.coolplanet.data.dto.UserDto
import startstore.audit.ItemRemoveHandler
import startstore.audit.StartTordaRaViewModel
import startstore.audit.TordaRaSelectionHandler
import java.time.LocalDate

/**
 * The start-store audit form (new, written from its callers: TordaRaScreenContent and the
 * store_audit_form route): today's items of branch [branchId] in layer [layerId], answered YES/NO
 * (ItemRemoveHandler 1), commented (ItemRemoveHandler 2), submitted one by one after the card's
 * checks (TordaRaSelectionHandler 0) or, on NO, delegated (TordaRaSelectionHandler 1).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TordaRaScreen(
    navigator: NavHostController,
    layerId: Int,
    formName: String,
    flow: String,
    searchViewModel: SearchViewModel,
    viewModel: StartTordaRaViewModel,
    dashboardViewModel: DashboardViewModel,
    branchId: Long,
    label: String,
    toggleState: ToggleState,
) {
    val items by viewModel.allTasks.collectAsState()
    val answers by viewModel.filters.collectAsState()
    val loading by viewModel.isLoading.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    val lastAction by viewModel.lastAction.collectAsState()
    val user = dashboardViewModel.detailFlow.collectAsState().value as UserDto?
    val online by toggleState.state.collectAsState()
    var tab by remember { mutableStateOf(ChecklistTab.REVIEW) }
    var showCommentDialog by remember { mutableStateOf(false) }
    var commentItemId by remember { mutableStateOf<String?>(null) }
    var currentComment by remember { mutableStateOf("") }
    var showImageDialog by remember { mutableStateOf(false) }
    var selectedImageUrl by remember { mutableStateOf<String?>(null) }
    val answer = remember(viewModel) { ItemRemoveHandler(viewModel, 1) }
    val comment = remember(viewModel) { ItemRemoveHandler(viewModel, 2) }
    val submit = remember(viewModel) { TordaRaSelectionHandler(viewModel, 0) }
    val delegate = remember(viewModel) { TordaRaSelectionHandler(viewModel, 1) }
    val load = { viewModel.loadTodaysTasks(layerId, app.checklist2.DateUtils.todayOrDefault(null), branchId) }

    // Once per view model: back from the drawing screen the form keeps its items (the photo just added is in no table yet)
    LaunchedEffect(layerId, branchId) { if (viewModel.layerId != layerId || viewModel.branchId != branchId) load() }
    // The photo back from the drawing screen goes to its item
    app.zenvitix.DrawnPhotoEffect(viewModel::addPhoto)

    // The cards show each item's YES/NO as the view model keeps it (by task id)
    val shown = remember(items, answers) { items.map { it.copy(yesNoSelection = answers[it.taskInstanceId] ?: it.yesNoSelection) } }
    val branchName = user?.branches?.firstOrNull { it.branchId?.toLong() == branchId }?.branchName
    TordaRaListContent(
        navigator, label, shown, loading, error, null, user, online, "", lastAction,
        onStatusChange = { id, value -> answer(id, value) },
        // A card's submit after its checks: the item by id
        onItemClick = { id -> shown.firstOrNull { it.taskInstanceId == id }?.let { submit(it) } },
        onDelete = {}, onOpen = {},
        // A checked NO answer opens the delegation (groups, deadline, comment)
        onFilter = { id, _ -> delegate(id) },
        onCreate = {}, onDismiss = {},
        showCommentDialog = showCommentDialog, onShowCommentDialogChange = { showCommentDialog = it },
        commentItemId = commentItemId, onCommentItemIdChange = { commentItemId = it },
        currentComment = currentComment, onCurrentCommentChange = { currentComment = it },
        onSubmitComment = { id, text -> comment(id, text) },
        showImageDialog = showImageDialog, onShowImageDialogChange = { showImageDialog = it },
        selectedImageUrl = selectedImageUrl, onSelectedImageUrlChange = { selectedImageUrl = it },
        message = flow, title = formName, description = branchName,
        filterTab = tab, onTabSelected = { tab = it }, onRefresh = load,
        actionState = lastAction, onActionHandled = remember(viewModel) { { TordaRaResetHandler(viewModel, 0).invoke(); Unit } },
    )

    // The NO answer's delegation (TordaRaSelectionHandler 1 opens it): groups, deadline, comment; dismissing drops the NO
    val showDelegation by viewModel.showDelegationDialog.collectAsState()
    if (showDelegation) {
        val groups by viewModel.delegationGroups.collectAsState()
        val selected by viewModel._sectionsExpanded.collectAsState()
        val deadline by viewModel.toastMessage.collectAsState()
        val delegationError by viewModel.pendingDialog.collectAsState()
        val saving by viewModel.showWarning.collectAsState()
        val input = remember { mutableStateOf("") }
        val picker = remember { mutableStateOf(false) }
        Dialog(onDismissRequest = { TordaRaResetHandler(viewModel, 4).invoke() }) {
            DelegationDialogContent(
                groups, selected, { TordaRaSelectionHandler(viewModel, 2).invoke(it) }, delegationError, input, picker, deadline, saving,
                { TordaRaSelectionHandler(viewModel, 4).invoke(it) },
            )()
        }
        // The deadline picker: its OK (ScreenCallback 0) keeps it open on a date before today, else sets the deadline and closes it
        if (picker.value) {
            val state = rememberDatePickerState()
            DatePickerDialog(onDismissRequest = { picker.value = false },
                confirmButton = { TextButton(onClick = ScreenCallback(state, LocalDate.now(), TordaRaSelectionHandler(viewModel, 3), picker, 0)) { Text("OK") } },
                colors = DatePickerDefaults.colors(containerColor = Color.White), content = SwitchedComposableLambda(state, 1) as @Composable ColumnScope.() -> Unit)
        }
    }
}
