package startstore.audit

import android.util.Log

import androidx.lifecycle.b1_2

import jobs.TaskValueJob

import app.ui.d0_2

import o9.e0
import o9.r_2

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// kind 0 launches a task value job, kind 1 stores a YES/NO selection, any other kind updates a task comment
class ItemRemoveHandler(
    val viewModel: StartTordaRaViewModel,
    val kind: Int,
) : (Any?, Any?) -> Any {
    /**
     * p1 and p2 are cast to the types this kind expects, so a caller passing anything else throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val taskInstanceId = p1 as String
                val isRendered = p2 as Int
                d0_2.A(b1_2.g(viewModel), null, null, TaskValueJob(viewModel, taskInstanceId, isRendered, null, 1), 3)
            }
            1 -> {
                val taskId = p1 as String
                val selection = p2 as String
                val currentSelections = e0.T(viewModel.filters.getValue() as Map<*, *>)
                // A fresh copy is edited, leaving the map read from filters untouched. An earlier
                // selection for the same taskId is overwritten, so the last one wins.
                val updatedSelections = currentSelections.toMutableMap()
                updatedSelections[taskId] = selection
                viewModel.filters.k(null, updatedSelections)
                Log.d("StartTordaRaViewModel", "YES/NO selection updated for task $taskId: $selection")
            }
            else -> {
                val taskId = p1 as String
                val comment = p2 as String
                val items = viewModel.taskItems
                val list = viewModel.allTasks
                val updatedAll = r_2.c1(list.getValue() as Collection<*>).toMutableList() as ArrayList<ChecklistItemDetailData>
                // allTasks and taskItems are patched separately. A task missing from one list is
                // skipped there, and only the first entry with that id changes.
                val idx1 = updatedAll.indexOfFirst { it.taskInstanceId == taskId }
                if (idx1 != -1) {
                    updatedAll[idx1] = updatedAll[idx1].copy(taskComment = comment)
                    list.k(null, r_2.b1(updatedAll))
                }
                val updatedVisible = r_2.c1(items.getValue() as Collection<*>).toMutableList() as ArrayList<ChecklistItemDetailData>
                val idx2 = updatedVisible.indexOfFirst { it.taskInstanceId == taskId }
                if (idx2 != -1) {
                    updatedVisible[idx2] = updatedVisible[idx2].copy(taskComment = comment)
                    items.k(null, r_2.b1(updatedVisible))
                }
                // Recorded even when the task was found in neither list.
                viewModel.recordAction(taskId, "comment")
            }
        }
        return Unit
    }
}
