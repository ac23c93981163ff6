/*
 * Stores and reads a checklist graph in Room, in which layers own tasks through ownerLayerId, each
 * task points to one definition through taskDefinitionId, and submissions attach to a task through
 * taskInstanceOwnerId. The interface declares the operations, and TaskDao_Impl carries them out
 * with SQL built by hand on a SQLiteConnection. Both graph loaders wrap all of their deletes and
 * inserts in one transaction. Reads start from parent rows, collect the parent keys into maps, and
 * then fill those maps level by level: observeTables calls loadTasks, which calls
 * loadTaskDefinitions and loadSubmissions before it builds TaskWithDetails objects. Each loader
 * splits key sets larger than 999 into smaller batches.
 */
package app.checklist

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection

import com.google.gson.reflect.TypeToken

import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.entity.TaskWithDetails

import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.utils.Converters
import kotlin.reflect.KClass
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * The task graph: checklist layers, task definitions, task instances and their server submissions.
 */
@Dao
interface TaskDao {
    /** Inserts (or replaces) a whole graph: layers, definitions, tasks, then submissions. */
    @Transaction
    suspend fun loadTaskGraph(layers: List<ChecklistLayerEntity>, tasks: List<TaskEntity>, definitions: List<TaskDefinitionEntity>, submissions: List<SubmissionEntity>)

    /** Clears tasks and definitions, then inserts the non-empty lists. */
    @Transaction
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

    /**
     * loadTaskGraphInChunks calls this and deleteAllTaskDefinitions before it inserts anything.
     */
    @Query("DELETE FROM tasks")
    suspend fun deleteAllTasks()

    @Query("DELETE FROM task_definitions")
    suspend fun deleteAllTaskDefinitions()
}

/**
 * Each relation loader takes a map whose keys are parent ids and fills its values in place, so
 * callers must create every key first and read the values afterwards. A key with no matching row
 * keeps its initial empty list or null.
 */
class TaskDao_Impl(@JvmField val database: RoomDatabase) : TaskDao {
    /**
     * Its gson instance turns the inputType and guideImages JSON columns back into lists in
     * loadTaskDefinitions.
     */
    @JvmField
    val converters = Converters()

    private val layerInsertAdapter = InsertAdapter(0)
    private val taskInsertAdapter = InsertAdapter(1)
    private val taskDefinitionInsertAdapter = TaskDefinitionInsertAdapter(this)
    private val submissionInsertAdapter = InsertAdapter(2)

    /**
     * Definitions are inserted before tasks, and submissions last. Each performSuspending call
     * passes false for read-only and true for in-transaction, so it runs as a write inside the
     * enclosing transaction.
     */
    override suspend fun loadTaskGraph(layers: List<ChecklistLayerEntity>, tasks: List<TaskEntity>, definitions: List<TaskDefinitionEntity>, submissions: List<SubmissionEntity>) = performInTransactionSuspending(database) {
        // The four steps are one write transaction: if a later step fails, none of them stays.
        performSuspending(database, false, true) { connection ->
            layerInsertAdapter.insert(connection, layers)
        }
        // Keep only the first definition for each definitionId
        val uniqueDefinitions = definitions.distinctBy { it.definitionId }
        // Receives the deduplicated list: definitions with ids 5, 5, 9 become 5, 9, keeping the
        // first 5. loadTaskGraphInChunks passes its list through without this step.
        performSuspending(database, false, true) { connection ->
            taskDefinitionInsertAdapter.insert(connection, uniqueDefinitions)
        }
        performSuspending(database, false, true) { connection ->
            taskInsertAdapter.insert(connection, tasks)
        }
        performSuspending(database, false, true) { connection ->
            submissionInsertAdapter.insert(connection, submissions)
        }
    }

    /**
     * checklist_layers and submissions are not emptied here, so their existing rows are changed
     * only through the inserts below.
     */
    override suspend fun loadTaskGraphInChunks(layers: List<ChecklistLayerEntity>, tasks: List<TaskEntity>, definitions: List<TaskDefinitionEntity>, submissions: List<SubmissionEntity>) = performInTransactionSuspending(database) {
        // These two deletes run before any insert, in the same write transaction as the inserts.
        deleteAllTasks()
        deleteAllTaskDefinitions()
        // Empty lists are skipped so that no write is made for them.
        if (layers.isNotEmpty()) {
            performSuspending(database, false, true) { connection ->
                layerInsertAdapter.insert(connection, layers)
            }
        }
        if (definitions.isNotEmpty()) {
            performSuspending(database, false, true) { connection ->
                taskDefinitionInsertAdapter.insert(connection, definitions)
            }
        }
        if (tasks.isNotEmpty()) {
            performSuspending(database, false, true) { connection ->
                taskInsertAdapter.insert(connection, tasks)
            }
        }
        if (submissions.isNotEmpty()) {
            performSuspending(database, false, true) { connection ->
                submissionInsertAdapter.insert(connection, submissions)
            }
        }
    }

    /**
     * The SQL has 1 + branchIds.size + 3 placeholders. With branchIds [4, 7] it reads "IN (?,?)",
     * which gives 6 slots: ownerId first, then the two branches, then three for the category
     * clause.
     */
    override suspend fun queryTasksByBranch(ownerId: Int, categoryFilter: String?, branchIds: List<Int?>): List<TaskWithDetails> {
        val sb = StringBuilder("\n        SELECT tasks.* FROM tasks\n        INNER JOIN task_definitions ON tasks.taskDefinitionId = task_definitions.definitionId\n        WHERE tasks.ownerLayerId = ?\n          AND tasks.branchId IN (")
        val size = branchIds.size
        appendPlaceholders(sb, size)
        sb.append(")")
        sb.append("\n")
        // This clause lets every row through when the value in its first two slots is null or
        // empty. Otherwise it keeps only rows whose taskCategory equals the value in its third
        // slot.
        sb.append("          AND (")
        sb.append("\n")
        sb.append("                (")
        sb.append("?")
        sb.append(" IS NULL OR ")
        sb.append("?")
        sb.append(" = '') OR")
        sb.append("\n")
        sb.append("                task_definitions.taskCategory = ")
        sb.append("?")
        sb.append("\n")
        sb.append("              )")
        sb.append("\n")
        // Rows with equal orderNum come back in no defined order relative to each other.
        val sql = sb.append("        ORDER BY task_definitions.orderNum ASC").append("\n").append("    ").toString()
        // Runs read-only inside a transaction. Binding and row mapping are handed to
        // TasksByBranchQuery, together with size, the number of branch placeholders.
        return performSuspending(database, true, true, TasksByBranchQuery(sql, ownerId, branchIds, size, categoryFilter, this))
    }

    /**
     * Appends to each list in map the submissions whose taskInstanceOwnerId equals its key.
     * loadTasks prepares the keys, each with an empty list.
     */
    fun loadSubmissions(b: SQLiteConnection, map: ArrayMap<String, MutableList<SubmissionEntity>>) {
        val keys = map.keys
        if (keys.isEmpty()) return
        // SQLite limits the number of bound variables, so large maps are loaded in chunks of 999
        if (map.size > 999) {
            val tmpMap = ArrayMap<String, MutableList<SubmissionEntity>>(999)
            var count = 0
            val size = map.size
            // For 2100 keys this makes three recursive calls, with 999, 999 and 102 keys. The
            // last, partial batch is sent by the count > 0 check after the loop.
            for (i in 0 until size) {
                tmpMap.put(map.keyAt(i), map.valueAt(i))
                count++
                if (count == 999) {
                    loadSubmissions(b, tmpMap)
                    // tmpMap is reused, but its lists are the same objects as those in map, so
                    // rows appended during the recursive call land in the caller's lists.
                    tmpMap.clear()
                    count = 0
                }
            }
            if (count > 0) {
                loadSubmissions(b, tmpMap)
            }
            return
        }

        val sb = StringBuilder("SELECT `localSubmissionId`,`apiSubmissionId`,`taskInstanceOwnerId`,`inputType`,`value`,`submittedAt`,`submittedUserFirstName`,`submissionData` FROM `submissions` WHERE `taskInstanceOwnerId` IN (")
        appendPlaceholders(sb, keys.size)
        sb.append(")")
        // Keys are bound as text from index 1, in the order of map.keys, one per placeholder.
        val stmt = b.prepare(sb.toString())
        var index = 1
        for (str in keys) {
            stmt.bindText(index, str)
            index++
        }
        try {
            val idx_taskInstanceOwnerId = getColumnIndex(stmt, "taskInstanceOwnerId")
            // If the result has no such column, the lists stay empty and the method returns. The
            // finally block still closes the statement.
            if (idx_taskInstanceOwnerId == -1) {
                return
            }
            while (stmt.step()) {
                val key = stmt.getText(idx_taskInstanceOwnerId)
                // Rows whose owner key is not in map are skipped.
                val relation = map[key]
                if (relation != null) {
                    // Positions 0 to 7 follow the SELECT column order. apiSubmissionId is read as
                    // a Long and narrowed to Int.
                    relation.add(SubmissionEntity(
                        stmt.getLong(0),
                        if (stmt.isNull(1)) null else stmt.getLong(1).toInt(),
                        stmt.getText(2),
                        if (stmt.isNull(3)) null else stmt.getText(3),
                        if (stmt.isNull(4)) null else stmt.getText(4),
                        if (stmt.isNull(5)) null else stmt.getText(5),
                        if (stmt.isNull(6)) null else stmt.getText(6),
                        if (stmt.isNull(7)) null else stmt.getText(7)
                    ))
                }
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Replaces each null placeholder value with the definition whose definitionId equals the key.
     * Ids with no row stay null, which later yields a null definition in TaskWithDetails.
     */
    fun loadTaskDefinitions(b: SQLiteConnection, map: LongSparseArray<TaskDefinitionEntity?>) {
        if (map.isEmpty()) return
        if (map.size() > 999) {
            // false marks that each key maps to a single entity rather than a list. The helper
            // passes batches of this map to the recursive call.
            recursiveFetchLongSparseArray(map, false) { loadTaskDefinitions(b, it) }
            return
        }

        val sb = StringBuilder("SELECT `definitionId`,`originalLayerId`,`taskName`,`taskCategory`,`subCategory`,`inputType`,`requiresApproval`,`lockWhenOverdue`,`orderNum`,`guideImages`,`recurrence_isRecurring`,`recurrence_rruleString`,`recurrence_startDateTime`,`recurrence_durationMinutes`,`recurrence_details_byWeekdayJson`,`recurrence_details_frequency`,`recurrence_details_byMonthdayJson`,`recurrence_details_specificTimesJson` FROM `task_definitions` WHERE `definitionId` IN (")
        appendPlaceholders(sb, map.size())
        sb.append(")")
        val stmt = b.prepare(sb.toString())
        var index = 1
        val size = map.size()
        for (i in 0 until size) {
            // Keys are bound as longs from index 1, in key order, one per placeholder.
            stmt.bindLong(index, map.keyAt(i))
            index++
        }
        try {
            val idx_definitionId = getColumnIndex(stmt, "definitionId")
            if (idx_definitionId == -1) {
                return
            }
            while (stmt.step()) {
                val _tmpKey = stmt.getLong(idx_definitionId)
                // Keys are registered with null values, so presence is checked rather than the value
                if (map.containsKey(_tmpKey)) {
                    val _tmpDefinitionId = stmt.getLong(0).toInt()
                    val _tmpOriginalLayerId = stmt.getLong(1).toInt()
                    val _tmpTaskName = stmt.getText(2)
                    val _tmpTaskCategory = stmt.getText(3)
                    val _tmpSubCategory = stmt.getText(4)
                    val _tmpInputTypeJson = if (stmt.isNull(5)) null else stmt.getText(5)
                    // The TypeToken keeps the generic element type, which erasure would otherwise
                    // lose, so Gson builds InputTypeEntity items. A NULL column gives a null list,
                    // not an empty one.
                    val _tmpInputType: List<InputTypeEntity>? = if (_tmpInputTypeJson == null) null
                        else converters.gson.fromJson<List<InputTypeEntity>>(_tmpInputTypeJson, object : TypeToken<List<InputTypeEntity>>() {}.type)
                    // Booleans are stored as integers: 0 reads as false and any other value, for
                    // example 2, reads as true.
                    val _tmpRequiresApproval = stmt.getLong(6).toInt() != 0
                    val _tmpLockWhenOverdue = stmt.getLong(7).toInt() != 0
                    val _tmpOrderNum = stmt.getLong(8).toInt()
                    val _tmpGuideImagesJson = if (stmt.isNull(9)) null else stmt.getText(9)
                    val _tmpGuideImages: List<String>? = if (_tmpGuideImagesJson != null)
                        converters.gson.fromJson<List<String>>(_tmpGuideImagesJson, object : TypeToken<List<String>>() {}.type)
                        else null
                    val _tmpRecurrence: RecurrenceEmbeddable?
                    if (!(stmt.isNull(10) && stmt.isNull(11) && stmt.isNull(12) && stmt.isNull(13) && stmt.isNull(14) && stmt.isNull(15) && stmt.isNull(16) && stmt.isNull(17))) {
                        val _tmpIsRecurring = stmt.getLong(10).toInt() != 0
                        val _tmpRruleString = if (stmt.isNull(11)) null else stmt.getText(11)
                        val _tmpStartDateTime = if (stmt.isNull(12)) null else stmt.getText(12)
                        val _tmpDurationMinutes = stmt.getLong(13).toInt()
                        val _tmpDetails: RecurrenceDetailsEmbeddable?
                        if (!(stmt.isNull(14) && stmt.isNull(15) && stmt.isNull(16) && stmt.isNull(17))) {
                            val _tmpByWeekdayJson = if (stmt.isNull(14)) null else stmt.getText(14)
                            val _tmpFrequency = if (stmt.isNull(15)) null else stmt.getText(15)
                            val _tmpByMonthdayJson = if (stmt.isNull(16)) null else stmt.getText(16)
                            val _tmpSpecificTimesJson = if (stmt.isNull(17)) null else stmt.getText(17)
                            _tmpDetails = RecurrenceDetailsEmbeddable(_tmpByWeekdayJson, _tmpFrequency, _tmpByMonthdayJson, _tmpSpecificTimesJson)
                        } else {
                            _tmpDetails = null
                        }
                        _tmpRecurrence = RecurrenceEmbeddable(_tmpIsRecurring, _tmpRruleString, _tmpStartDateTime, _tmpDurationMinutes, _tmpDetails)
                    } else {
                        _tmpRecurrence = null
                    }
                    // put overwrites the null placeholder stored for this key.
                    map.put(_tmpKey, TaskDefinitionEntity(_tmpDefinitionId, _tmpOriginalLayerId, _tmpTaskName, _tmpTaskCategory, _tmpSubCategory, _tmpInputType, _tmpRequiresApproval, _tmpLockWhenOverdue, _tmpOrderNum, _tmpRecurrence, _tmpGuideImages))
                }
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Appends to each list in map the tasks whose ownerLayerId equals its key, each paired with
     * its definition and its submissions.
     */
    fun loadTasks(b: SQLiteConnection, map: LongSparseArray<MutableList<TaskWithDetails>>) {
        if (map.isEmpty()) return
        if (map.size() > 999) {
            recursiveFetchLongSparseArray(map, true) { loadTasks(b, it) }
            return
        }

        val sb = StringBuilder("SELECT `taskInstanceId`,`instanceId`,`taskDefinitionId`,`scheduledTime`,`status`,`isLocked`,`ownerLayerId`,`branchId`,`subLocationId`,`subLocationName`,`completedBy` FROM `tasks` WHERE `ownerLayerId` IN (")
        appendPlaceholders(sb, map.size())
        sb.append(")")
        val stmt = b.prepare(sb.toString())
        var index = 1
        val size = map.size()
        for (i in 0 until size) {
            stmt.bindLong(index, map.keyAt(i))
            index++
        }
        try {
            val idx_ownerLayerId = getColumnIndex(stmt, "ownerLayerId")
            if (idx_ownerLayerId == -1) {
                return
            }
            val _collectionTaskDefinitionId = LongSparseArray<TaskDefinitionEntity?>()
            val _collectionsubmissions = ArrayMap<String, MutableList<SubmissionEntity>>(0)
            // First pass collects the keys of the related rows, second pass builds the results
            while (stmt.step()) {
                // Definition ids come from column 2, and submission keys from taskInstanceId in
                // column 0. Duplicates collapse in both maps, so a definition shared by many tasks
                // is queried once.
                _collectionTaskDefinitionId.put(stmt.getLong(2), null)
                val tmpKey = stmt.getText(0)
                if (!_collectionsubmissions.containsKey(tmpKey)) {
                    _collectionsubmissions.put(tmpKey, ArrayList())
                }
            }
            // reset rewinds the prepared statement and keeps its bindings, so the same rows can be
            // stepped again after the related maps are filled.
            stmt.reset()
            // Both relation maps must be filled before the second pass, because that pass only
            // looks values up.
            loadTaskDefinitions(b, _collectionTaskDefinitionId)
            loadSubmissions(b, _collectionsubmissions)
            while (stmt.step()) {
                val _tmpKey = stmt.getLong(idx_ownerLayerId)
                val _item = map.get(_tmpKey)
                if (_item != null) {
                    val _tmpOwner = TaskEntity(
                        stmt.getText(0),
                        stmt.getLong(1).toInt(),
                        stmt.getLong(2).toInt(),
                        if (stmt.isNull(3)) null else stmt.getText(3),
                        stmt.getText(4),
                        stmt.getLong(5).toInt() != 0,
                        stmt.getLong(6).toInt(),
                        stmt.getLong(7).toInt(),
                        if (stmt.isNull(8)) null else stmt.getLong(8).toInt(),
                        if (stmt.isNull(9)) null else stmt.getText(9),
                        stmt.getText(10)
                    )
                    // A definition id with no stored row gives null here.
                    val _tmpRelationDefinition = _collectionTaskDefinitionId.get(stmt.getLong(2))
                    // getValue finds an entry because the first pass put one in for each
                    // taskInstanceId returned. The list is empty when the task has no submissions.
                    val _tmpRelationsubmissions: List<SubmissionEntity> = _collectionsubmissions.getValue(stmt.getText(0))
                    _item.add(TaskWithDetails(_tmpOwner, _tmpRelationDefinition, _tmpRelationsubmissions))
                }
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * true runs the block inside a transaction. The flow re-runs the whole block and emits a new
     * list whenever any of the four named tables is invalidated.
     */
    override fun observeTables() = createFlow(database, true, arrayOf("task_definitions", "submissions", "tasks", "checklist_layers")) { _connection ->
        val _stmt = _connection.prepare("SELECT * FROM checklist_layers")
        try {
            val _columnIndexOfLayerId = getColumnIndexOrThrow(_stmt, "layerId")
            val _columnIndexOfLayerName = getColumnIndexOrThrow(_stmt, "layerName")
            val _columnIndexOfPercentageCompleted = getColumnIndexOrThrow(_stmt, "percentageCompleted")
            val _columnIndexOfLayerOrder = getColumnIndexOrThrow(_stmt, "layerOrder")
            val _collectionTasks = LongSparseArray<MutableList<TaskWithDetails>>()
            while (_stmt.step()) {
                val _tmpKey = _stmt.getLong(_columnIndexOfLayerId)
                // Only keys are gathered on this pass. Each layer gets an empty list, which
                // loadTasks fills.
                if (!_collectionTasks.containsKey(_tmpKey)) {
                    _collectionTasks.put(_tmpKey, ArrayList())
                }
            }
            // Rewinds the statement so that the layer rows can be read again once their tasks are
            // loaded.
            _stmt.reset()
            loadTasks(_connection, _collectionTasks)
            val _result = ArrayList<ChecklistLayerWithTasks>()
            while (_stmt.step()) {
                val _tmpLayer = ChecklistLayerEntity(
                    _stmt.getLong(_columnIndexOfLayerId).toInt(),
                    _stmt.getText(_columnIndexOfLayerName),
                    _stmt.getDouble(_columnIndexOfPercentageCompleted),
                    _stmt.getLong(_columnIndexOfLayerOrder).toInt()
                )
                // The !! holds because the first pass put a list in for every layerId that this
                // statement returns.
                _result.add(ChecklistLayerWithTasks(_tmpLayer, _collectionTasks.get(_stmt.getLong(_columnIndexOfLayerId))!!))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs read-only outside a transaction. ChecklistActionFunction does the query, and the
     * untyped result is cast, unchecked at runtime, to List<String>.
     */
    override suspend fun getDistinctCategories(layerId: Int): List<String> =
        @Suppress("UNCHECKED_CAST")
        (performSuspending(database, true, false, ChecklistActionFunction(layerId, 0)) as List<String>)

    override suspend fun deleteAllChecklistLayers() = deleteAll("DELETE FROM checklist_layers")

    override suspend fun deleteAllTasks() = deleteAll("DELETE FROM tasks")

    override suspend fun deleteAllTaskDefinitions() = deleteAll("DELETE FROM task_definitions")

    /**
     * Runs one write step of the given statement in a transaction and closes the statement even if
     * the step throws. A DELETE without a WHERE clause empties the whole table.
     */
    private suspend fun deleteAll(_sql: String) {
        performSuspending(database, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Returns an empty list, so no converter instances are supplied from outside; Converters
         * is constructed directly in the field above.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
