@file:JvmName("DaoStatements")

package app.checklist

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LocalOutgoingSubmission
import app.data.sync.SyncSource
import sync.SyncStatus2

// Statement bodies of the Java DAO implementations, in the shape Room generates them.

/** Runs one statement (a DELETE or UPDATE) with its text arguments. */
fun execute(connection: SQLiteConnection, sql: String, vararg args: String) {
    val _stmt = connection.prepare(sql)
    try {
        args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
        _stmt.step()
    } finally {
        _stmt.close()
    }
}

/** Runs a SELECT EXISTS(...) with its text arguments; no row reads as false. */
fun exists(connection: SQLiteConnection, sql: String, vararg args: String): Boolean {
    val _stmt = connection.prepare(sql)
    try {
        args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
        return _stmt.step() && _stmt.getLong(0).toInt() != 0
    } finally {
        _stmt.close()
    }
}

/** local_outgoing_submissions rows in the given status, oldest first. */
fun readOutgoingSubmissions(connection: SQLiteConnection, status: SyncStatus2): List<LocalOutgoingSubmission> {
    val _stmt = connection.prepare("SELECT * FROM local_outgoing_submissions WHERE syncStatus = ? ORDER BY createdAt ASC")
    try {
        _stmt.bindText(1, SubmissionStatusDao.syncStatusToString(status))
        val _result = ArrayList<LocalOutgoingSubmission>()
        while (_stmt.step()) {
            _result.add(LocalOutgoingSubmission(
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "localId")),
                intOrNull(_stmt, "apiSubmissionId"),
                _stmt.getText(getColumnIndexOrThrow(_stmt, "taskInstanceOwnerId")),
                textOrNull(_stmt, "submissionData"),
                SubmissionStatusDao.syncStatusFromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "syncStatus"))),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "retryCount")).toInt(),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt"))
            ))
        }
        return _result
    } finally {
        _stmt.close()
    }
}

/** local_outgoing_log_entry_submissions rows in the given status, oldest first. */
fun readOutgoingLogEntries(connection: SQLiteConnection, status: SyncStatus2): List<LocalOutgoingLogEntrySubmission> {
    val _stmt = connection.prepare("SELECT * FROM local_outgoing_log_entry_submissions WHERE syncStatus = ? ORDER BY createdAt ASC")
    try {
        _stmt.bindText(1, LogEntryStatusDao.syncStatusToString(status))
        val _result = ArrayList<LocalOutgoingLogEntrySubmission>()
        while (_stmt.step()) {
            _result.add(LocalOutgoingLogEntrySubmission(
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "localId")),
                intOrNull(_stmt, "apiSubmissionId"),
                _stmt.getText(getColumnIndexOrThrow(_stmt, "taskInstanceOwnerId")),
                textOrNull(_stmt, "submissionData"),
                LogEntryStatusDao.syncStatusFromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "syncStatus"))),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "retryCount")).toInt(),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
                textOrNull(_stmt, "targetEmployeeNic"),
                textOrNull(_stmt, "dynamicFields"),
                SyncSource.valueOf(_stmt.getText(getColumnIndexOrThrow(_stmt, "taskType")))
            ))
        }
        return _result
    } finally {
        _stmt.close()
    }
}

/** image_uploads rows not yet uploaded. */
fun readPendingUploads(connection: SQLiteConnection) = connection.prepare("SELECT * FROM image_uploads WHERE isUploaded = 0").let { _stmt ->
    try {
        val _result = ArrayList<app.data.entity.ImageUpload>()
        while (_stmt.step()) {
            _result.add(app.data.entity.ImageUpload(
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
                intOrNull(_stmt, "apiSubmissionId"),
                _stmt.getText(getColumnIndexOrThrow(_stmt, "checklistItemId")),
                _stmt.getText(getColumnIndexOrThrow(_stmt, "localUri")),
                textOrNull(_stmt, "s3Url"),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "isUploaded")).toInt() != 0,
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "isAttempting")).toInt() != 0,
                ImageUploadDao.syncStatusFromString(_stmt.getText(getColumnIndexOrThrow(_stmt, "syncStatus"))),
                _stmt.getLong(getColumnIndexOrThrow(_stmt, "retryCount")).toInt()
            ))
        }
        _result
    } finally {
        _stmt.close()
    }
}

private fun intOrNull(stmt: SQLiteStatement, column: String): Int? =
    getColumnIndexOrThrow(stmt, column).let { if (stmt.isNull(it)) null else stmt.getLong(it).toInt() }

private fun textOrNull(stmt: SQLiteStatement, column: String): String? =
    getColumnIndexOrThrow(stmt, column).let { if (stmt.isNull(it)) null else stmt.getText(it) }
