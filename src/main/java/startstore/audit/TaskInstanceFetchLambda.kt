/*
 * Two suspend extensions on StartTordaRaViewModel fetch a single day's task instances through
 * generatedTaskSource and pass the returned list to saveGeneratedTasks. Each builds a
 * GetTaskInstancesByBranchRequest whose from and to dates are equal, then branches on
 * ResourceSuccess or ResourceError. loadTodaysTasks reports failures to errorMessage and calls k
 * on isLoading before and after the call. fetchGeneratedTasks reports to dialogMessage and touches
 * no loading state. Exceptions in both are caught and turned into messages instead of propagating.
 */
package startstore.audit

import android.util.Log

import resource.ResourceError
import resource.ResourceSuccess

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest

private const val TAG = "StartTordaRaViewModel"

/**
 * Checks if there are any existing task instances for the given branch on the specified date
 */
suspend fun StartTordaRaViewModel.loadTodaysTasks(branchId: Int, date: String, dateRangeDate: Long) {
    // Read once into locals so every branch and the finally block use the same objects.
    val error = errorMessage
    val loading = isLoading
    // Paired with the call in finally, which runs whether the request succeeds, fails or throws.
    loading.k(null, true)
    error.j(null)

    try {
        // The same date for both ends limits the query to one day; dateRangeDate goes into phase
        // and branchId is widened to Long.
        val request = GetTaskInstancesByBranchRequest(
            phase = dateRangeDate,
            branchId = branchId.toLong(),
            fromDate = date,
            toDate = date
        )

        when (val response = generatedTaskSource.getTaskInstancesByBranch(request)) {
            is ResourceSuccess -> {
                val taskResponse = response.data
                // A ResourceSuccess counts only with success true and non-null data; otherwise its
                // message is reported, or a fixed text when message is null.
                if (taskResponse?.success == true && taskResponse.data != null) {
                    // The cast does not check element types, so a wrong element type fails only
                    // later, when items are read.
                    val tasks = taskResponse.data as List<ChecklistItemDetailData>
                    Log.d(TAG, "Found ${tasks.size} tasks for today")

                    // No tasks for today yet
                    if (tasks.isEmpty()) {
                        // An empty list saves nothing and calls k on isSaving with true instead.
                        isSaving.k(null, true)
                    } else {
                        saveGeneratedTasks(tasks)
                    }
                } else {
                    error.k(
                        null,
                        taskResponse?.message ?: "Failed to check today's tasks"
                    )
                }
            }
            is ResourceError -> {
                val errorMsg = response.message
                error.j(errorMsg)
                Log.e(TAG, "Error checking today's tasks: $errorMsg")
            }
        }
    } catch (e: Exception) {
        val errorMsg = "An error occurred while checking today's tasks: ${e.message}"
        Log.e(TAG, "Exception checking today's tasks: ${e.message}", e)
        error.k(null, errorMsg)
    } finally {
        loading.k(null, false)
    }
}

/**
 * Fetches generated tasks for the specified branch and category
 */
suspend fun StartTordaRaViewModel.fetchGeneratedTasks(branchId: Long, categoryId: Int, startDate: String) {
    // Failures here go to dialogMessage, not errorMessage.
    val error = dialogMessage

    try {
        // The branchId parameter goes into phase and categoryId into branchId; for example
        // branchId 7 and categoryId 3 send phase 7 and branchId 3.
        val request = GetTaskInstancesByBranchRequest(
            phase = branchId,
            branchId = categoryId.toLong(),
            fromDate = startDate,
            toDate = startDate
        )

        Log.d("StartTordaRaViewModel", "Calling getTaskInstanceByDateRange API...")
        val response = generatedTaskSource.getTaskInstancesByBranch(request)
        Log.d("StartTordaRaViewModel", "getTaskInstanceByDateRange API call completed with result: ${response.javaClass.simpleName}")

        when (response) {
            is ResourceSuccess -> {
                val taskResponse = response.data
                val rawData = taskResponse?.data
                // A null data value logs the size as null; a non-list value makes the cast throw,
                // and the catch below reports it.
                Log.d(TAG, "Received API response. Success: ${taskResponse?.success}, Data size: ${(rawData as List<*>?)?.size}")

                // Unlike loadTodaysTasks, an empty list is passed straight to saveGeneratedTasks.
                if (taskResponse?.success == true && taskResponse.data != null) {
                    val tasks = taskResponse.data as List<ChecklistItemDetailData>
                    Log.d(TAG, "Fetched ${tasks.size} generated tasks")
                    saveGeneratedTasks(tasks)
                } else {
                    Log.e(TAG, "API response indicates failure. Success: ${taskResponse?.success}, Message: ${taskResponse?.message}")
                    error.k(
                        null,
                        taskResponse?.message ?: "Failed to fetch generated tasks"
                    )
                }
            }
            is ResourceError -> {
                val errorMsg = response.message
                Log.e(TAG, "Error fetching generated tasks: $errorMsg")
                error.j(errorMsg)
            }
            else -> {
                // Any other response type is only logged, and no message is set.
                Log.w(TAG, "Unexpected resource type when fetching tasks: ${response::class.java.simpleName}")
            }
        }
    } catch (e: Exception) {
        val errorMsg = "An error occurred while fetching generated tasks: ${e.message}"
        Log.e(TAG, "Exception fetching generated tasks: ${e.message}", e)
        error.k(null, errorMsg)
    }
}
