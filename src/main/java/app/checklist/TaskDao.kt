package app.checklist

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.entity.TaskWithDetails
import kotlinx.coroutines.flow.Flow

/**
 * The task graph: checklist layers, task definitions, task instances and their server submissions.
 */
@Dao
interface TaskDao {
    /** Inserts (or replaces) a whole graph: layers, definitions, tasks, then submissions. */
    suspend fun loadTaskGraph(layers: List<ChecklistLayerEntity>, tasks: List<TaskEntity>, definitions: List<TaskDefinitionEntity>, submissions: List<SubmissionEntity>)

    /** Clears tasks and definitions, then inserts the non-empty lists. */
    suspend fun loadTaskGraphInChunks(layers: List<ChecklistLayerEntity>, tasks: List<TaskEntity>, definitions: List<TaskDefinitionEntity>, submissions: List<SubmissionEntity>)

    /** Tasks of one layer in the given branches, optionally of one category, by definition order. */
    @Transaction
    suspend fun queryTasksByBranch(ownerId: Int, categoryFilter: String?, branchIds: List<Int?>): List<TaskWithDetails>

    /** Distinct non-empty task categories of a layer. */
    @Query("SELECT DISTINCT taskCategory FROM task_definitions WHERE originalLayerId = ? AND taskCategory IS NOT NULL AND taskCategory != ''")
    suspend fun getDistinctCategories(layerId: Int): List<String>

    /** Every layer with its tasks, re-emitted whenever one of the four tables changes. */
    @Transaction
    @Query("SELECT * FROM checklist_layers")
    fun observeTables(): Flow<List<ChecklistLayerWithTasks>>

    @Query("DELETE FROM checklist_layers")
    suspend fun deleteAllChecklistLayers()

    @Query("DELETE FROM tasks")
    suspend fun deleteAllTasks()

    @Query("DELETE FROM task_definitions")
    suspend fun deleteAllTaskDefinitions()
}
