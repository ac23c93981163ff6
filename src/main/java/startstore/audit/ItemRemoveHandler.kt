/*
 * Dispatches an untyped two-argument callback on a fixed kind code to one of three view-model
 * updates: starting a coroutine, replacing the selection map, or rewriting one task's comment in
 * two task lists. Each branch casts both arguments to its own types, so passing the wrong types
 * for a kind throws ClassCastException.
 */
package startstore.audit

import android.util.Log

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch



import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// kind 0 launches a task value job, kind 1 stores a YES/NO selection, any other kind updates a task comment
class ItemRemoveHandler(
    val viewModel: StartTordaRaViewModel,
    val kind: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val taskInstanceId = p1 as String
                val isRendered = p2 as Int
                // The job is launched in viewModelScope, so it ends when the view model is
                // cleared; the trailing null and 1 are passed through as fixed values.
                viewModel.viewModelScope.launch(block = TaskValueJob(viewModel, taskInstanceId, isRendered, null, 1))
            }
            1 -> {
                val taskId = p1 as String
                val selection = p2 as String
                val currentSelections = viewModel.filters.value
                // The map is copied and a new one assigned instead of being mutated in place, so
                // observers receive a new value; a repeated taskId overwrites its earlier
                // selection.
                val updatedSelections = currentSelections.toMutableMap()
                updatedSelections[taskId] = selection
                viewModel._filters.value = updatedSelections
                Log.d("StartTordaRaViewModel", "YES/NO selection updated for task $taskId: $selection")
            }
            else -> {
                val taskId = p1 as String
                val comment = p2 as String
                val items = viewModel.taskItems
                val list = viewModel._allTasks
                // The full list and the visible list are updated separately, and a task missing
                // from either is skipped there without error.
                val updatedAll = list.value.toMutableList()
                val idx1 = updatedAll.indexOfFirst { it.taskInstanceId == taskId }
                if (idx1 != -1) {
                    updatedAll[idx1] = updatedAll[idx1].copy(comment = comment)
                    list.value = updatedAll.toList()
                }
                val updatedVisible = items.value.toMutableList()
                val idx2 = updatedVisible.indexOfFirst { it.taskInstanceId == taskId }
                if (idx2 != -1) {
                    updatedVisible[idx2] = updatedVisible[idx2].copy(comment = comment)
                    items.value = updatedVisible.toList()
                }
                // This runs even when neither list contained the task.
                viewModel.recordAction(taskId, "comment")
            }
        }
        // The function type returns Any, so Unit is returned explicitly.
        return Unit
    }
}
