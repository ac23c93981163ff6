/*
 * Renders the detail view of one checklist item for the given branches. It collects the view
 * models' state flows and keeps local UI flags, then starts loading the item detail. Side-effect
 * composables handle dashboard navigation, session timeout, time-slot scrolling and the
 * submit-result dialog. It then draws the themed background under a transparent Scaffold with the
 * checklist top bar. All gathered state goes to GarnoNorItemDetailContent, whose result is applied
 * to the Scaffold padding.
 */
package app.userselect

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.checklist.ui.SessionTimeoutEffect
import app.checklist.ui.DashboardStateEffect as HandleDashboardNavigation
import app.ui.components.DialogType
import app.checklist.ui.TimeSlotScrollEffect
import androidx.navigation.NavHostController
import app.ui.components.BackgroundImage
import app.ui.components.showCommonAlertDialog
import app.checklist2.ErrorResult
import app.checklist.ui.ChecklistTopBar
import androidx.compose.runtime.State
import elmemex.coolplanet.data.dto.UserDto
import app.checklist2.SuccessResult
import app.checklist2.ToggleState
import app.checklist2.UiResult
import app.viewmodel.DashboardViewModel
import java.time.LocalTime
import java.time.ZoneId

/**
 * Shows the alert for a submit result: the success dialog for SuccessResult, the error dialog for
 * ErrorResult, and nothing for any other result.
 */
@Composable
fun SubmissionStatusEffect(e: UiResult?, viewModel: UserSelectViewModel) {
    when (e) {
        is SuccessResult -> {
            // Keyed on the view model, so recompositions reuse one callback while the view model
            // stays the same; only the second argument, 0 here and 1 for errors, tells the two
            // callbacks apart.
            val callback = remember(viewModel) {
                ChecklistCallbackFactory(viewModel, 0)
            }
            showCommonAlertDialog(callback, DialogType.SUCCESS,
                "Task submitted successfully!")
        }
        is ErrorResult -> {
            val callback = remember(viewModel) {
                ChecklistCallbackFactory(viewModel, 1)
            }
            // An ErrorResult with a null message still shows a dialog, with this fallback text.
            val message = e.message ?: "An unknown error occurred."
            showCommonAlertDialog(callback, DialogType.ERROR,
                message)
        }
        else -> {}
    }
}

@Composable
fun GarnoNorItemDetailScreen(
    navigationHost: NavHostController,
    itemId: Int,
    encodedTitle: String,
    encodedDetail: String?,
    viewModel: UserSelectViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel,
    branchIds: List<Int>,
    branchName: String?,
    toggleStateHolder: ToggleState,
) {
    val companyTheme by viewModel.companyTheme.collectAsState()
    val userSelectUser by viewModel.user.collectAsState()
    val state by viewModel.uiState.collectAsState()
    val checklistItems by viewModel.checklistItems.collectAsState()
    val navEvent by viewModel.navEvent.collectAsState()
    // Starts as true and is only read or changed by the content composable.
    val loadingSubmit = remember { mutableStateOf(true) }
    val itemState by viewModel.itemState.collectAsState()
    val submitState by viewModel.submitState.collectAsState()
    val userSlctchckdashboardNav by dashboardViewModel.dialogFlow.collectAsState()
    // The cast lets the branch lookup below read the value as a nullable UserDto; while it is
    // null, branchNames is null.
    val userSlctchckdashboardUser by dashboardViewModel.detailFlow.collectAsState() as State<UserDto?>
    val userSlctchckdetaildashboardTheme by dashboardViewModel.confirmFlow.collectAsStateWithLifecycle()
    val isBranchChecked = remember { mutableStateOf(false) }
    val usrSlctchckdetailListState = rememberLazyListState()
    val contentListState = rememberLazyListState()
    val toggleState by toggleStateHolder.state.collectAsState()
    val baseState by viewModel.baseState.collectAsState()
    val itemDetailState by viewModel.itemDetailState.collectAsState()
    val branchMap by viewModel.branchMap.collectAsState()
    // Remembered with no key, so the Colombo-zone time is captured at first composition and never
    // refreshed on recomposition.
    val currentTime =
        remember { LocalTime.now(ZoneId.of("Asia/Colombo")) }
    val Time by viewModel.time.collectAsState()
    val usrselectchecklistUser by viewModel.checklistUser.collectAsState()
    val visibilityMap = viewModel.visibilityMap
    val isCollapsed = remember { mutableStateOf(false) }
    val inputText = remember { mutableStateOf<String?>("") }
    val selectedEntry = remember { mutableStateOf<String?>(null) }
    val showSnackbar = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    // Only '+' becomes a space, with no percent-decoding, so "Morning+Shift" becomes "Morning
    // Shift" but "%20" stays as it is.
    val usrselectItemListTime = encodedTitle.replace('+', ' ')
    // Matches branches against only the first id in branchIds, comparing both as Long; with
    // branchIds [7] it takes the name of the user's branch with id 7, and it is null for an empty
    // list, no user, or no match.
    val branchNames = userSlctchckdashboardUser?.branches
        ?.firstOrNull { it.branchId?.toLong() == branchIds.firstOrNull()?.toLong() }?.branchName
    // Decoded the same way as the title, and recomputed only when encodedDetail changes.
    val decodedDetail = remember(encodedDetail) { encodedDetail?.replace('+', ' ') }
    // Turns the list into a string key, for example [3, 5] becomes "3, 5", so the load effect
    // restarts when the ids change.
    val branchIdList = branchIds.joinToString()
    // Reloads when the item, its detail, the branches or the current route change
    LaunchedEffect(itemId, decodedDetail, branchIdList, navigationHost.currentBackStackEntry?.destination?.route) {
        // Passes the original list, not the joined key.
        viewModel.loadItemDetail(itemId, decodedDetail, branchIds)
    }

    HandleDashboardNavigation(navigationHost, userSlctchckdashboardNav, dashboardViewModel)
    // Raises the session-expired flag that the content shows.
    SessionTimeoutEffect(userSlctchckdashboardUser, userSlctchckdetaildashboardTheme) {
        isBranchChecked.value = true
    }
    // Drives contentListState; the other list state goes to the content untouched.
    TimeSlotScrollEffect(
        navEvent,
        checklistItems,
        contentListState
    )
    // Shows a dialog whenever submitState holds a success or error result.
    SubmissionStatusEffect(submitState, viewModel)
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first inside the Box so that the Scaffold, with its transparent container, sits on
        // top of the background.
        BackgroundImage(companyTheme)
        // The content call returns a function, which is then called with the Scaffold's inner
        // padding.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { ChecklistTopBar(navigationHost) },
            containerColor = Color.Transparent,
        ) { padding ->
            GarnoNorItemDetailContent(
                userSelectViewModel = viewModel,
                currentTime = currentTime,
                usrselectItemListTime = usrselectItemListTime,
                branchNames = branchNames,
                branchName = branchName,
                visibilityMap = visibilityMap,
                usrSlctchckdetailListState = usrSlctchckdetailListState,
                dashboardViewModel = dashboardViewModel,
                itemState = itemState,
                itemDetailState = itemDetailState,
                baseState = baseState,
                dashboardUser = userSlctchckdashboardUser,
                state = state,
                checklistItems = checklistItems,
                navEvent = navEvent,
                loadingSubmit = loadingSubmit,
                time = Time,
                usrselectchecklistUser = usrselectchecklistUser,
                userSelectUser = userSelectUser,
                branchMap = branchMap,
                selectedEntry = selectedEntry,
                inputText = inputText,
                isCollapsed = isCollapsed,
                showSnackbar = showSnackbar,
                showDialog = showDialog,
                toggleState = toggleState,
                isBranchChecked = isBranchChecked
            )(padding)
        }
    }

}
