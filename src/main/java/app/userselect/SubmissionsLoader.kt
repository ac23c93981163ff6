/*
 * Loads the submissions for a fixed list of task instance ids into submissionsFlow. It sets
 * loadingFlow around the work and starts a background sync when the load succeeds.
 */
package app.userselect

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SubmissionsLoader(
    private val viewModel: UserSelectViewModel,
    private val taskIds: ArrayList<String>
) {
    suspend fun load() {
        try {
            viewModel.loadingFlow.value = true
            val allSubs = taskIds.flatMap {
                viewModel.taskDefinitionDao.getSubmissionsForTaskInstance(it)
            }
            Log.d("UserSelectViewModel", "Loaded ${allSubs.size} submissions for tasks: $taskIds")
            viewModel.submissionsFlow.value = allSubs
            // The sync is launched and not awaited, so loadingFlow turns false before the sync
            // finishes.
            viewModel.viewModelScope.launch {
                viewModel.syncImmediate()
            }
        } catch (e: Exception) {
            Log.e("UserSelectViewModel", "Error loading submissions: ${e.message}", e)
            // On failure the list is cleared rather than kept stale.
            viewModel.submissionsFlow.value = emptyList()
        } finally {
            viewModel.loadingFlow.value = false
        }
    }
}
