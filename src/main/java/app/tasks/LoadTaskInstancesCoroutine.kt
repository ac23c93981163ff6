/*
 * Loads the task instances for one site and branch on a single date and publishes the result into
 * one of three view models, chosen by caseIndex. run casts the view model according to that index.
 * Cases 0 and 1 share loadTodayTasks, which hands the tasks to a save callback. Every other index
 * goes through loadTaskInstancesForDate, which maps, sorts and publishes items itself. Both paths
 * raise a loading flag and clear the error before the request, then lower the flag in finally. The
 * caller must pass a view model that matches caseIndex, or the cast throws.
 */
package app.tasks

import android.util.Log
import androidx.lifecycle.ViewModel
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import app.data.repository.TaskRepository
import app.register.SortComparator
import app.ui.tordara.TordaRaReviewViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest
import elmemex.coolplanet.data.dto.Task

/**
 * The date is used as both the start and the end of the requested range, so each run covers
 * exactly one day.
 */
class LoadTaskInstancesCoroutine(
    private val branchId: Int,
    private val caseIndex: Int,
    private val siteId: Long,
    private val viewModel: ViewModel,
    private val date: String,
) {
    suspend fun run() {
        // The casts happen outside any try block, so a mismatched view model throws
        // ClassCastException to the caller before any loading or error state is touched.
        when (caseIndex) {
            0 -> {
                val vm = viewModel as StartActionPlanViewModel
                loadTodayTasks(vm.repository, vm.isLoading, vm.errorMessage) { tasks ->
                    vm.saveAndDisplayTasks(tasks)
                }
            }
            1 -> {
                // This is a different class with the same simple name, from the actionplan
                // package; its savingLiveData and errorMessageLiveData flows take the roles of
                // isLoading and errorMessage.
                val vm = viewModel as actionplan.StartActionPlanViewModel
                loadTodayTasks(vm.repository, vm.savingLiveData, vm.errorMessageLiveData) { tasks ->
                    vm.saveAndDisplayTasks(tasks)
                }
            }
            else -> {
                // TordaRaReviewViewModel
                loadTaskInstancesForDate(viewModel as TordaRaReviewViewModel)
            }
        }
    }

    /**
     * The loading and error flows are passed in, so one body can drive either view model. save is
     * called only with a non-empty list; all other outcomes go to the error flow.
     */
    private suspend fun loadTodayTasks(
        repository: TaskRepository,
        loading: MutableStateFlow<Boolean>,
        error: MutableStateFlow<String?>,
        save: suspend (List<Task>) -> Unit
    ) {
        loading.value = true
        error.value = null
        try {
            // branchId is widened to Long to fit the request type.
            val request = GetTaskInstancesByBranchRequest(siteId, branchId.toLong(), date, date)
            when (val result = repository.getTaskInstancesByBranch(request)) {
                is SuccessResult -> {
                    val response = result.data
                    // success must be exactly true; a null response or a null success flag falls
                    // to the else branch, which prefers the server message.
                    if (response?.success == true && response.data != null) {
                        val tasks = response.data
                        Log.d("StartActionPlanViewModel", "Found ${tasks.size} tasks for today")
                        // An empty list is reported as an error and save is skipped, so any tasks
                        // already shown stay in place.
                        if (tasks.isEmpty()) {
                            error.value = "No tasks found for today"
                        } else {
                            save(tasks)
                        }
                    } else {
                        error.value = response?.message ?: "Failed to check today's tasks"
                    }
                }
                is ErrorResult -> {
                    error.value = result.message
                    Log.e("StartActionPlanViewModel", "Error checking today's tasks: ${result.message}")
                }
                else -> {}
            }
        } catch (e: Exception) {
            Log.e("StartActionPlanViewModel", "Exception checking today's tasks: ${e.message}", e)
            error.value = "An error occurred while checking today's tasks: ${e.message}"
        } finally {
            loading.value = false
        }
    }

    /**
     * Unlike loadTodayTasks, each failure branch here also clears itemsSource and sets completion
     * to 0.0, so stale items are not left on screen.
     */
    private suspend fun loadTaskInstancesForDate(vm: TordaRaReviewViewModel) {
        vm.loadingSource.value = true
        vm.errorSource.value = null
        try {
            vm.repository.getTaskInstancesByBranch(
                GetTaskInstancesByBranchRequest(siteId, branchId.toLong(), date, date)
            ).apply {
                when (this) {
                    is SuccessResult -> {
                        val response = this.data
                        if (response == null) {
                            Log.e(
                                "TordaRaReviewVM",
                                "Error loading task instances: Received null API response wrapper."
                            )
                            vm.errorSource.value = "Received null API response wrapper."
                            vm.itemsSource.value = emptyList()
                            vm.calculateCompletionSource.value = 0.0
                        } else if (response.success == true && response.data != null) {
                            val tasks = response.data
                            Log.d("TordaRaReviewVM", "Successfully loaded ${tasks.size} task instances")
                            val details =
                                tasks.map { vm.toChecklistItemDetail(it) }.sortedWith(SortComparator(7))
                            vm.itemsSource.value = details
                            vm.updateCompletionPercentage(details)
                        } else if (response.success == false) {
                            val errorMsg = response.message ?: "Failed to load task instances (API error)."
                            vm.errorSource.value = errorMsg
                            vm.itemsSource.value = emptyList()
                            vm.calculateCompletionSource.value = 0.0
                        } else {
                            val errorMsg = response.message ?: "Received invalid data from server."
                            vm.errorSource.value = errorMsg
                            vm.itemsSource.value = emptyList()
                            vm.calculateCompletionSource.value = 0.0
                        }
                    }
                    is ErrorResult -> {
                        // The substring match is case-sensitive. In this branch the dispatcher is
                        // notified, and the error, items and completion are left unchanged.
                        if (this.message?.contains("Unauthorized") == true) {
                            vm.dispatcher.onUnauthorized()
                        } else {
                            val errorMsg = this.message ?: "An unknown error occurred."
                            Log.e("TordaRaReviewVM", "Error loading task instances: $errorMsg")
                            vm.errorSource.value = errorMsg
                            vm.itemsSource.value = emptyList()
                            vm.calculateCompletionSource.value = 0.0
                        }
                    }
                    is LoadingResult -> {
                        Log.d("TordaRaReviewVM", "Loading task instances from repository...")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("TordaRaReviewVM", "Exception in loadTaskInstancesForDate: ${e.message}", e)
            vm.errorSource.value = "An unexpected error occurred while loading task instances: ${e.message}"
            vm.itemsSource.value = emptyList()
            vm.calculateCompletionSource.value = 0.0
        } finally {
            vm.loadingSource.value = false
        }
    }
}
