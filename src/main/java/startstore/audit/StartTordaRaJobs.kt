package startstore.audit

import android.util.Log
import app.checklist2.SuccessResult
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.UserGroupDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate
import kotlin.coroutines.Continuation

/** The audit's settings: the user's groups saved at login, offered for delegation. */
class AuditSettingsStore(private val preferences: UserPreferencesRepository) {
    val userGroups: Flow<List<UserGroupDto>?> get() = preferences.groupsFlow
}

/**
 * The branch's task instances of [layerId] on [date] (the instances date-range endpoint); none
 * when the server fails (logged).
 */
suspend fun TaskRepository.getGeneratedTasks(branchId: Long, layerId: Int, date: String): List<Task> {
    val result = getTaskInstancesByBranch(GetTaskInstancesByBranchRequest(branchId, layerId.toLong(), date, date))
    if (result !is SuccessResult) {
        Log.e("StartTordaRaViewModel", "Failed to fetch generated tasks: ${result.message}")
        return emptyList()
    }
    @Suppress("UNCHECKED_CAST")
    return (result.data as ApiResponse<List<Task>>).data.orEmpty()
}

// The audit handlers' coroutine bodies, launched on the view model's scope. Each keeps the
// shape its Java launcher builds (the trailing continuation slot is the compiled form's).

/** Submits an answered item ([isCompleted] YES). */
class SubmitChecklistItem(
    private val viewModel: StartTordaRaViewModel,
    private val item: ChecklistItemDetailData,
    private val isCompleted: Boolean,
    private val responsibleGroupIds: List<Int>?,
    private val actionDeadlineDate: String?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.submitChecklistItem(item, isCompleted, responsibleGroupIds, actionDeadlineDate)
    }
}

/** Delegates a NO answer to the picked groups by the deadline, with its comment. */
class DelegateTask(
    private val groups: List<UserGroupDto>,
    private val deadline: LocalDate,
    private val viewModel: StartTordaRaViewModel,
    private val taskId: String,
    private val item: ChecklistItemDetailData,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.delegateTask(groups, deadline, taskId, item)
    }
}

/** Generates the branch's adhoc tasks when the day has none. */
class GenerateAdhocTasks(
    private val viewModel: StartTordaRaViewModel,
    private val branchId: Long,
    private val layerId: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.generateAdhocTasks(branchId, layerId)
    }
}

/** Removes a photo of an item: (task instance id, photo index). */
class TaskValueJob(
    private val viewModel: StartTordaRaViewModel,
    private val taskInstanceId: String,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removePhoto(taskInstanceId, index)
    }
}
