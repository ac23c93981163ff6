package app.tordara

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.DisplayableAuditDate
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.Task
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Loads the audit dates of [branchId]'s layer [layerId] in the month of [month] (yyyy-MM-dd) into
 * selectedFilterFlow: one DisplayableAuditDate per day that has task instances, newest first.
 */
class TaskAuditLoader(
    private val viewModel: MonthFilterViewModel,
    private val month: String,
    private val layerId: Long,
    private val branchId: Long,
) {
    suspend fun run() {
        val vm = viewModel
        vm.loadingFlow.value = true
        vm.errorFlow.value = null
        try {
            val first = LocalDate.parse(month).withDayOfMonth(1)
            val last = first.withDayOfMonth(first.lengthOfMonth())
            val request = GetTaskInstancesByBranchRequest(branchId, layerId, first.toString(), last.toString())
            when (val result = vm.repository.getTaskInstancesByBranch(request)) {
                is SuccessResult -> {
                    @Suppress("UNCHECKED_CAST")
                    val tasks = (result.data as ApiResponse<List<Task>>).data.orEmpty()
                    vm.selectedFilterFlow.value = tasks
                        .groupBy { it.checklistInstance?.date?.take(10) ?: it.scheduledTime.take(10) }
                        .map { (date, dayTasks) -> auditDate(date, dayTasks) }
                        .sortedByDescending { it.date }
                }
                is ErrorResult -> {
                    vm.errorFlow.value = result.message
                    vm.selectedFilterFlow.value = emptyList()
                }
                else -> {}
            }
        } catch (e: Exception) {
            Log.e("TaskAuditLoader", "Error loading audit dates: ${e.message}", e)
            vm.errorFlow.value = "An error occurred while loading audits: ${e.message}"
        } finally {
            vm.loadingFlow.value = false
        }
    }

    /** A day's tasks: how many, how many completed, and the latest submission's time and submitter. */
    private fun auditDate(date: String, tasks: List<Task>): DisplayableAuditDate {
        val latest = tasks.flatMap { it.submissions }.filter { it.submittedAt != null }.maxByOrNull { it.submittedAt!! }
        return DisplayableAuditDate(
            date = date,
            totalTasks = tasks.size,
            completedTasks = tasks.count { it.status.equals("COMPLETED", ignoreCase = true) },
            branchName = tasks.firstNotNullOfOrNull { it.checklistInstance?.branch?.branchName }.orEmpty(),
            submittedTime = latest?.submittedAt,
            submittedBy = latest?.submittedBy?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") },
        )
    }
}

/**
 * The audit dates screen's load: the month's audits of [branchId] in layer [companyId] (the
 * screen's first route argument is the layer), once a month is selected.
 */
fun loadAuditReview(viewModel: MonthFilterViewModel, branchId: Long, companyId: Long, selectedMonth: String?) {
    if (selectedMonth == null) return
    viewModel.viewModelScope.launch {
        TaskAuditLoader(viewModel, selectedMonth, companyId, branchId).run()
    }
}
