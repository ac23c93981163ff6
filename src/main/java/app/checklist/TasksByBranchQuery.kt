/*
 * Reads tasks with their definitions and submissions in two passes over one prepared statement.
 * After binding, the first pass only collects keys: the definition id and the task instance id of
 * each row. With those keys, dao.loadTaskDefinitions and dao.loadSubmissions fetch the related
 * rows in bulk on the same connection. The statement is then reset, and the second pass builds
 * each TaskEntity and pairs it with its definition and submission list as a TaskWithDetails. The
 * finally closes the statement whether reading succeeds or throws.
 */
package app.checklist

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.entity.TaskWithDetails

/**
 * Body of [TaskDao.queryTasksByBranch]: binds the layer id, the size branch ids and the category
 * three times, then reads each task with its definition and submissions.
 */
class TasksByBranchQuery(
    private val sql: String,
    private val ownerId: Int,
    private val branchIds: List<Int?>,
    private val size: Int,
    private val categoryFilter: String?,
    private val dao: TaskDao_Impl,
) : (SQLiteConnection) -> List<TaskWithDetails> {
    override fun invoke(_connection: SQLiteConnection): List<TaskWithDetails> {
        val _stmt = _connection.prepare(sql)
        try {
            _stmt.bindLong(1, ownerId.toLong())
            // Placeholders are 1-based: position 1 is the owner id and the branch ids start at 2.
            // A null id binds NULL, so the later positions stay aligned.
            var _argIndex = 2
            for (_item in branchIds) {
                if (_item == null) _stmt.bindNull(_argIndex) else _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            // The category slots are placed using size, not branchIds.size, so the two must agree.
            // For example, with size 3 the branch ids fill positions 2 to 4 and the filter fills
            // 5, 6 and 7.
            _argIndex = 2 + size
            for (i in 0 until 3) {
                if (categoryFilter == null) _stmt.bindNull(_argIndex + i) else _stmt.bindText(_argIndex + i, categoryFilter)
            }
            val _columnIndexOfTaskInstanceId = getColumnIndexOrThrow(_stmt, "taskInstanceId")
            val _columnIndexOfInstanceId = getColumnIndexOrThrow(_stmt, "instanceId")
            val _columnIndexOfTaskDefinitionId = getColumnIndexOrThrow(_stmt, "taskDefinitionId")
            val _columnIndexOfScheduledTime = getColumnIndexOrThrow(_stmt, "scheduledTime")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfIsLocked = getColumnIndexOrThrow(_stmt, "isLocked")
            val _columnIndexOfOwnerLayerId = getColumnIndexOrThrow(_stmt, "ownerLayerId")
            val _columnIndexOfBranchId = getColumnIndexOrThrow(_stmt, "branchId")
            val _columnIndexOfSubLocationId = getColumnIndexOrThrow(_stmt, "subLocationId")
            val _columnIndexOfSubLocationName = getColumnIndexOrThrow(_stmt, "subLocationName")
            val _columnIndexOfCompletedBy = getColumnIndexOrThrow(_stmt, "completedBy")
            // The values start as null, so the keys are the distinct definition ids. Any id the
            // loader leaves unset reads back as null in the second pass.
            val _collectionDefinition = LongSparseArray<TaskDefinitionEntity?>()
            val _collectionSubmissions = ArrayMap<String, MutableList<SubmissionEntity>>()
            while (_stmt.step()) {
                _collectionDefinition.put(_stmt.getLong(_columnIndexOfTaskDefinitionId), null)
                val _tmpKey = _stmt.getText(_columnIndexOfTaskInstanceId)
                // Creating an empty list for each task instance id up front lets getValue below
                // find every id from the first pass, even one with no submissions.
                if (!_collectionSubmissions.containsKey(_tmpKey)) {
                    _collectionSubmissions.put(_tmpKey, ArrayList())
                }
            }
            // reset rewinds to the first row and keeps the bindings, so the second loop reads the
            // same rows again.
            _stmt.reset()
            dao.loadTaskDefinitions(_connection, _collectionDefinition)
            dao.loadSubmissions(_connection, _collectionSubmissions)
            val _result = ArrayList<TaskWithDetails>()
            while (_stmt.step()) {
                // Integers are read as Long and narrowed to Int. isLocked is true for any nonzero
                // value, and only the nullable columns are checked with isNull.
                val _tmpTask = TaskEntity(
                    _stmt.getText(_columnIndexOfTaskInstanceId),
                    _stmt.getLong(_columnIndexOfInstanceId).toInt(),
                    _stmt.getLong(_columnIndexOfTaskDefinitionId).toInt(),
                    if (_stmt.isNull(_columnIndexOfScheduledTime)) null else _stmt.getText(_columnIndexOfScheduledTime),
                    _stmt.getText(_columnIndexOfStatus),
                    _stmt.getLong(_columnIndexOfIsLocked).toInt() != 0,
                    _stmt.getLong(_columnIndexOfOwnerLayerId).toInt(),
                    _stmt.getLong(_columnIndexOfBranchId).toInt(),
                    if (_stmt.isNull(_columnIndexOfSubLocationId)) null else _stmt.getLong(_columnIndexOfSubLocationId).toInt(),
                    if (_stmt.isNull(_columnIndexOfSubLocationName)) null else _stmt.getText(_columnIndexOfSubLocationName),
                    _stmt.getText(_columnIndexOfCompletedBy)
                )
                val _tmpDefinition = _collectionDefinition.get(_stmt.getLong(_columnIndexOfTaskDefinitionId))
                val _tmpSubmissions = _collectionSubmissions.getValue(_stmt.getText(_columnIndexOfTaskInstanceId))
                _result.add(TaskWithDetails(_tmpTask, _tmpDefinition, _tmpSubmissions))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
