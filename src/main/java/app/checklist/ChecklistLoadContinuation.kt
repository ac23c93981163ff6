/*
 * Holds a mode and four lists, and on run hands them to one of two TaskDao loaders.
 */
package app.checklist

import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity

class ChecklistLoadContinuation(
    val mode: Int,
    val viewModel: TaskDao,
    val tasks: List<*>,
    val assignees: List<*>,
    val history: List<*>,
    val records: List<*>,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (mode) {
            // This branch passes the lists in constructor order; the other passes history, tasks,
            // records, assignees. Because the casts are unchecked, wrong element types fail only
            // when elements are read.
            0 -> viewModel.loadTaskGraph(tasks as List<ChecklistLayerEntity>, assignees as List<TaskEntity>, history as List<TaskDefinitionEntity>, records as List<SubmissionEntity>)
            else -> viewModel.loadTaskGraphInChunks(history as List<ChecklistLayerEntity>, tasks as List<TaskEntity>, records as List<TaskDefinitionEntity>, assignees as List<SubmissionEntity>)
        }
    }
}
