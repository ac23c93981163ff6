/*
 * Shows one checklist task for a branch and date, reading its displayed state from
 * GarnoNorViewModel flows and the user's details from DashboardViewModel. A LaunchedEffect asks
 * the view model to load the task when the screen is first shown and again when the task id,
 * status filter, branch ids or date change; the flows then drive recomposition. While loading, a
 * spinner replaces the content. Otherwise an error text is shown if one is set, or
 * ChecklistItemForm receives the values plus callbacks such as onTimeSelected and toggleSection
 * that route edits back into the view model. A guide button opens a full-screen dialog with the
 * task's first guide image.
 */
package app.userselect

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import app.checklist2.ToggleState
import app.menu.ScreenContentLambda
import app.ui.components.BackgroundImage
import app.ui.components.FullScreenImageDialog
import app.viewmodel.DashboardViewModel
import app.viewmodel.GarnoNorViewModel
import navigation.NavigationHost
import garnonor.components.ChecklistItemForm
import java.time.LocalTime
import java.time.ZoneId

/**
 * vm defaults to the instance viewModel() returns for the current owner, so callers sharing that
 * owner get the same view model; userDetailViewModel has no default and must be passed in.
 */
@Composable
fun ChecklistItemDetailScreen(
    navHost: NavigationHost,
    taskId: Int,
    branchName: String,
    checklistName: String,
    statusFilter: String,
    vm: GarnoNorViewModel = viewModel(),
    userDetailViewModel: DashboardViewModel,
    branchIds: List<Int>,
    selectedDate:String,
    toggleState: ToggleState
) {


    // collectAsState turns each view model flow into Compose state, so any new emission recomposes
    // this screen.
    val themeState by vm.themeState.collectAsState()
    val yesNos by vm.yesNoSelections.collectAsState()
    val isLoading by vm.loading.collectAsState()
    val errorMessage by vm.errorMessage.collectAsState()
    val taskDetail by vm.selectedTask.collectAsState()
    val userDetail by userDetailViewModel.detailFlow.collectAsState()
    val progress by vm.completionRatio.collectAsState()
    val progressLabel by vm.progressLabel.collectAsState()
    val uploadedImages by vm.images.collectAsState()
    val checklistComment by vm.comment.collectAsState()
    val showTimeSlotDialog by vm.showTimePicker.collectAsState()
    val isSubmitting by vm.isSubmitting.collectAsState()
    val isEditable by vm.isEditable.collectAsState()
    var showGuideDialog by remember { mutableStateOf(false) }
    // Plus signs become spaces, e.g. "Daily+Opening" shows as "Daily Opening"; remember recomputes
    // this only when checklistName changes.
    val decodedBranchName = remember(checklistName) {
        checklistName.replace("+", " ")
    }
    // Same plus-to-space rule for the displayed date; the raw selectedDate, not this text, is what
    // loadTaskDetails receives.
    val decodedSelectedDate = remember(selectedDate) {
        selectedDate.replace("+", " ")
    }
    // Load task details when shown and whenever these inputs change
    LaunchedEffect(taskId, statusFilter, branchIds, selectedDate) {
        vm.loadTaskDetails(taskId, statusFilter, selectedDate, branchIds)
    }

    // Read once in the Asia/Colombo zone and kept across recompositions, so the form's time slot
    // stays at the moment the screen first composed.
    val selectedTimeSlot = remember { LocalTime.now(ZoneId.of("Asia/Colombo")) }

    // Only the first entry of branchIds is matched against the user's branches, both compared as
    // Long; the result is null when userDetail is missing or no branch matches.
    val branchFullName = userDetail?.branches?.firstOrNull {
        it.branchId?.toLong() == branchIds.firstOrNull()?.toLong()
    }?.branchName

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        BackgroundImage(themeState)

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = ScreenContentLambda(
                navHost = navHost,
                title = "Tasks Checklist"
            ),
            containerColor = Color.Transparent,
        ) { innerPadding ->

            when {
                // Loading is checked first, so an error set during a load stays hidden until
                // loading ends.
                isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize().padding(innerPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                errorMessage != null -> {
                    Box(
                        modifier = Modifier.fillMaxSize().padding(innerPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        // Delegated state properties cannot be smart cast, so !! is needed even
                        // though this branch already checked for null.
                        Text(text = errorMessage!!, color = Color.Red)
                    }
                }

                else -> {
                    // A null progressLabel is shown as "0/0".
                    ChecklistItemForm(
                        innerPadding = innerPadding,
                        checklistName = decodedBranchName,
                        userDetail = userDetail,
                        branchFullName = branchFullName,
                        selectedDate = decodedSelectedDate,
                        progressLabel = progressLabel ?: "0/0",
                        progress = progress,
                        yesNos = yesNos,
                        uploadedImages = uploadedImages,
                        checklistComment = checklistComment,
                        onTimeSelected = vm::onTimeSelected,
                        showTimeSlotDialog = showTimeSlotDialog,
                        selectedTimeSlot = selectedTimeSlot,
                        isSubmitting = isSubmitting,
                        isEditable = isEditable,
                        expandedItemsView = vm.expandedItemsView,
                        onToggleExpand = vm::toggleSection,
                        onGuideClick = { showGuideDialog = true },
                        itemDetailData = taskDetail
                    )

                }
            }
            // The dialog sits outside the when, so it can open over any state; with no guide image
            // nothing appears and showGuideDialog stays true until set otherwise.
            if (showGuideDialog) {
                val guideImageId = taskDetail?.definition?.guideImages?.getOrNull(0)
                if (guideImageId != null) {
                    FullScreenImageDialog(
                        imageUrl = guideImageId,
                        onDismiss = { showGuideDialog = false }
                    )
                }
            }
        }
    }
}
