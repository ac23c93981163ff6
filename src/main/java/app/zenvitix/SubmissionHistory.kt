/*
 * Shows a card with a checklist item's submission history, filtered by audit step. A local step
 * selection starts from the item's status. The stepper is hidden only when the item is completed
 * and has at most one submission. The filtered details, a date-and-submitter line for the first of
 * them, and a step-enable predicate go to SubmissionHistoryContent, whose result is invoked inside
 * the Surface.
 */
package app.zenvitix

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.AuditStatus
import theme.AppColors
import app.checklist2.DateTimeUtils
import elmemex.coolplanet.data.dto.AuditSubmissionData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

@Composable
fun SubmissionHistoryStepped(
    submissionList: List<AuditSubmissionData>,
    checklistItem: ChecklistItemStatus,
    onPhotoClick: (String) -> Unit
) {
    // Example: a completed item with one submission shows no stepper, and a completed item with
    // two does.
    val showStepper = checklistItem != ChecklistItemStatus.completed || submissionList.size > 1

    // remember has no keys, so the initial step is fixed at first composition and a later status
    // change does not reset it.
    val selectedStep = remember {
        mutableStateOf(
            when (checklistItem) {
                ChecklistItemStatus.approvalPending -> AuditStatus.DONE
                ChecklistItemStatus.completed -> AuditStatus.CLOSED
                else -> AuditStatus.OPEN
            }
        )
    }

    // Without the stepper, the user's selection is ignored and CLOSED is used.
    val effectiveStep = if (showStepper) selectedStep.value else AuditStatus.CLOSED

    val details = remember(submissionList, effectiveStep) {
        // A single submission is shown unfiltered, even if its auditStep is not CLOSED.
        if (!showStepper && submissionList.size == 1) {
            submissionList
        } else {
            submissionList.filter { it.auditStep == effectiveStep }
        }
    }
    val isPendingAction = checklistItem == ChecklistItemStatus.pendingAction
    val isAwaitingApproval = checklistItem == ChecklistItemStatus.approvalPending

    // OPEN is actionable only for pendingAction and DONE only for approvalPending; every other
    // step is always actionable.
    val isStepActionable: (AuditStatus) -> Boolean = remember(isPendingAction, isAwaitingApproval) {
        { step: AuditStatus ->
            when (step) {
                AuditStatus.OPEN -> isPendingAction
                AuditStatus.DONE -> isAwaitingApproval
                else -> true
            }
        }
    }

    // A step is enabled if it is actionable or already has a submission. Example: for an
    // approvalPending item, OPEN is enabled only when an OPEN submission exists.
    val isStepEnabled: (AuditStatus) -> Boolean = remember(isStepActionable, submissionList) {
        { step: AuditStatus ->
            isStepActionable(step) || submissionList.any { it.auditStep == step }
        }
    }

    val submission = details.firstOrNull()
    // An empty filtered list gives "Details N/A".
    val submittedAt = remember(submission) {
        submission?.let {
            "${DateTimeUtils.formatDateTime(it.submittedAt)} | ${it.submittedBy}"
        } ?: "Details N/A"
    }

    Surface(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        shape = RoundedCornerShape(8.dp),
        color = AppColors.cardBackground,
        shadowElevation = 4.dp
    ) {
        // selectedStep is passed as the MutableState itself, not its value, and onSelect receives
        // the enable predicate.
        SubmissionHistoryContent(
            showStep = showStepper,
            onSelect = isStepEnabled,
            checklistItem = checklistItem,
            submission = submission,
            details = details,
            selectedStep = selectedStep,
            submittedAt = submittedAt,
            onPhotoClick = onPhotoClick
        )()
    }
}
