/*
 * Submits one action plan item. It first refuses while the item's images are still uploading,
 * judged by the item's current copy in the ViewModel's master list. Otherwise it saves the item
 * locally as completed through the ViewModel's repository. It reports each stage through the
 * ViewModel's selectedDate flow. On success it marks the item approvalPending through
 * updateItemState and records a "submit" action.
 */
package app.tasks

import android.util.Log
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

internal class SubmitItemAction(
    private val viewModel: StartActionPlanViewModel,
    private val item: ChecklistItemDetailData
) {
    suspend operator fun invoke() {
        // Check if item has pending uploads before allowing submission
        val currentItem =
                viewModel._allTasks.value.find { it.taskInstanceId == item.taskInstanceId }
        if (currentItem != null &&
                        (currentItem.pendingUploadsCount > 0 ||
                                currentItem.localUrisBeingUploaded.isNotEmpty())
        ) {
            viewModel.selectedDate.value =
                    LoadingResult(
                            null,
                            "Please wait for all image uploads to complete for this item."
                    )
            Log.w(
                    "StartActionPlanViewModel",
                    "Submission attempt for ${item.taskInstanceId} while ${currentItem.pendingUploadsCount} uploads pending or ${currentItem.localUrisBeingUploaded.size} being tracked."
            )
            return
        }

        // Overwrites any previous result before the save starts.
        viewModel.selectedDate.value = ErrorResult(null, null)

        val result =
                viewModel.repository.saveSubmissionLocally(
                        true,
                        item,
                        null,
                        null
                )

        viewModel.selectedDate.value = result

        if (result is SuccessResult) {
            val status = ChecklistItemStatus.approvalPending
            Log.d(
                    "StartActionPlanViewModel",
                    "StartActionPlan - Submission successful - updating status for ${item.taskInstanceId} from ${item.status} to $status (completed=true, ActionPlan flow)"
            )
            // Goes through updateItemState so the display list and progress are rebuilt from the
            // changed master list.
            viewModel.updateItemState(item.taskInstanceId) {
                it.copy(status = status)
            }

            // Record last action
            viewModel.recordLastAction(item.taskInstanceId, "submit")

            Log.d(
                    "StartActionPlanViewModel",
                    "StartActionPlan - State update complete for ${item.taskInstanceId}"
            )
        } else if (result is LoadingResult) {
            // Any other result leaves the item's status unchanged.
            viewModel.errorMessage.value = result.message
        }
    }
}
