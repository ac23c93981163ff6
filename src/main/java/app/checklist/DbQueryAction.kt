/*
 * Maps one input to one output, with the integer caseIndex choosing among ten behaviours and the
 * string argument supplying the single parameter each one needs. Cases 0 to 4 treat the input as
 * an open SQLiteConnection. They bind argument as the only text parameter of a fixed SQL
 * statement, read rows by column name into ImageUpload, LocalOutgoingSubmission or
 * LogEntrySubmissionEntity objects, and close the statement in a finally block whether reading
 * succeeds or throws. Cases 5 to 8 return a copy of a ChecklistItemDetailData with one text field
 * set to argument, and every other index combines argument with a string input. No state is kept
 * beyond the two constructor fields.
 */
package app.checklist

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.LogEntrySubmissionEntity
import sync.SyncStatus2
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

class DbQueryAction(
    @JvmField val argument: String,
    @JvmField val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * Accepts a third value and discards it, so the instance is identical to one built by the
     * primary constructor with the same argument and caseIndex.
     */
    constructor(argument: String, caseIndex: Int, marker: Any?) : this(argument, caseIndex)

    /**
     * Every branch returns directly. Database branches return a List, a nullable entity or Unit;
     * copy branches return a new ChecklistItemDetailData; the fallback returns a String.
     */
    override fun invoke(o1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val h = o1 as SQLiteConnection
                // Fetches every upload row attached to the checklist item whose id equals
                // argument. With no match the loop never runs and an empty list comes back, never
                // null.
                val stmt = h.prepare("SELECT * FROM image_uploads WHERE checklistItemId = ?")
                try {
                    stmt.bindText(1, argument)
                    // Column positions are resolved by name once, before stepping, because SELECT
                    // * leaves their order to the table definition. If any of the nine names is
                    // absent the lookup throws, and the finally block still closes the statement.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfApiSubmissionId = getColumnIndexOrThrow(stmt, "apiSubmissionId")
                    val _columnIndexOfChecklistItemId = getColumnIndexOrThrow(stmt, "checklistItemId")
                    val _columnIndexOfLocalUri = getColumnIndexOrThrow(stmt, "localUri")
                    val _columnIndexOfS3Url = getColumnIndexOrThrow(stmt, "s3Url")
                    val _columnIndexOfIsUploaded = getColumnIndexOrThrow(stmt, "isUploaded")
                    val _columnIndexOfIsAttempting = getColumnIndexOrThrow(stmt, "isAttempting")
                    val _columnIndexOfSyncStatus = getColumnIndexOrThrow(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = getColumnIndexOrThrow(stmt, "retryCount")
                    val _result = ArrayList<ImageUpload>()
                    // Each step advances to the next row and returns false after the last one. The
                    // loop builds exactly one ImageUpload per matching row, in whatever order
                    // SQLite yields them, since the query has no ORDER BY.
                    while (stmt.step()) {
                        val _item: ImageUpload
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpApiSubmissionId: Int?
                        if (stmt.isNull(_columnIndexOfApiSubmissionId)) {
                            _tmpApiSubmissionId = null
                        } else {
                            // The isNull check keeps a missing id as null rather than reading it
                            // as a number. A present value is read as 64-bit and narrowed to Int.
                            _tmpApiSubmissionId = stmt.getLong(_columnIndexOfApiSubmissionId).toInt()
                        }
                        val _tmpChecklistItemId: String
                        // These two text columns are read without a null check, so they are
                        // treated as present in every row.
                        _tmpChecklistItemId = stmt.getText(_columnIndexOfChecklistItemId)
                        val _tmpLocalUri: String
                        _tmpLocalUri = stmt.getText(_columnIndexOfLocalUri)
                        val _tmpS3Url: String?
                        if (stmt.isNull(_columnIndexOfS3Url)) {
                            _tmpS3Url = null
                        } else {
                            _tmpS3Url = stmt.getText(_columnIndexOfS3Url)
                        }
                        val _tmpIsUploaded: Boolean
                        val _tmp: Int
                        // Booleans are stored as integers and any non-zero value reads as true. A
                        // stored 1 gives true and 0 gives false; the same rule applies to
                        // isAttempting below.
                        _tmp = stmt.getLong(_columnIndexOfIsUploaded).toInt()
                        _tmpIsUploaded = _tmp != 0
                        val _tmpIsAttempting: Boolean
                        val _tmp_1: Int
                        _tmp_1 = stmt.getLong(_columnIndexOfIsAttempting).toInt()
                        _tmpIsAttempting = _tmp_1 != 0
                        val _tmpSyncStatus: SyncStatus2
                        val _tmp_2: String
                        _tmp_2 = stmt.getText(_columnIndexOfSyncStatus)
                        // Upload rows decode their status through ImageUploadDao's converter, the
                        // submission cases through SubmissionStatusDao's; both map the same strings.
                        _tmpSyncStatus = ImageUploadDao.syncStatusFromString(_tmp_2)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        // Values are passed by position, so their order must follow the
                        // ImageUpload constructor's parameters. Reordering the entity's fields
                        // without updating this call would swap values of matching types, such as
                        // the two Booleans, without any compile error.
                        _item = ImageUpload(_tmpId,_tmpApiSubmissionId,_tmpChecklistItemId,_tmpLocalUri,_tmpS3Url,_tmpIsUploaded,_tmpIsAttempting,_tmpSyncStatus,_tmpRetryCount)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            1 -> {
                val _connection = o1 as SQLiteConnection
                // Removes every upload row whose localUri equals argument, however many there are.
                // No match is not an error, and the branch still returns Unit.
                val _stmt = _connection.prepare("DELETE FROM image_uploads WHERE localUri = ?")
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, argument)
                    // A single step runs the DELETE to completion; the number of affected rows is
                    // not read.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }
            2 -> {
                val h = o1 as SQLiteConnection
                // Looks up one submission for the owner id in argument. LIMIT 1 has no ORDER BY,
                // so if several rows share the owner id, the first one SQLite returns is used.
                val stmt = h.prepare("SELECT * FROM local_outgoing_submissions WHERE taskInstanceOwnerId = ? LIMIT 1")
                try {
                    stmt.bindText(1, argument)
                    val _columnIndexOfLocalId = getColumnIndexOrThrow(stmt, "localId")
                    val _columnIndexOfApiSubmissionId = getColumnIndexOrThrow(stmt, "apiSubmissionId")
                    val _columnIndexOfTaskInstanceOwnerId = getColumnIndexOrThrow(stmt, "taskInstanceOwnerId")
                    val _columnIndexOfSubmissionData = getColumnIndexOrThrow(stmt, "submissionData")
                    val _columnIndexOfSyncStatus = getColumnIndexOrThrow(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = getColumnIndexOrThrow(stmt, "retryCount")
                    val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
                    val _result: LocalOutgoingSubmission?
                    if (stmt.step()) {
                        val _tmpLocalId: Long
                        _tmpLocalId = stmt.getLong(_columnIndexOfLocalId)
                        val _tmpApiSubmissionId: Int?
                        if (stmt.isNull(_columnIndexOfApiSubmissionId)) {
                            _tmpApiSubmissionId = null
                        } else {
                            _tmpApiSubmissionId = stmt.getLong(_columnIndexOfApiSubmissionId).toInt()
                        }
                        val _tmpTaskInstanceOwnerId: String
                        _tmpTaskInstanceOwnerId = stmt.getText(_columnIndexOfTaskInstanceOwnerId)
                        val _tmpSubmissionData: String?
                        if (stmt.isNull(_columnIndexOfSubmissionData)) {
                            _tmpSubmissionData = null
                        } else {
                            _tmpSubmissionData = stmt.getText(_columnIndexOfSubmissionData)
                        }
                        val _tmpSyncStatus: SyncStatus2
                        val _tmp: String
                        _tmp = stmt.getText(_columnIndexOfSyncStatus)
                        // The stored status text is turned back into SyncStatus2 by
                        // SubmissionStatusDao's converter. Anything that converter throws leaves
                        // this branch after the finally block closes the statement.
                        _tmpSyncStatus = SubmissionStatusDao.syncStatusFromString(_tmp)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
                        _result = LocalOutgoingSubmission(_tmpLocalId,_tmpApiSubmissionId,_tmpTaskInstanceOwnerId,_tmpSubmissionData,_tmpSyncStatus,_tmpRetryCount,_tmpCreatedAt)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            3 -> {
                val h = o1 as SQLiteConnection
                // Narrows case 2 to submissions that already have a server id and whose stored
                // status text is exactly 'SYNCED'. The literal is compared as text, so it matches
                // only rows written with that spelling. A pending row, or one without
                // apiSubmissionId, gives null here even when case 2 finds it.
                val stmt = h.prepare("SELECT * FROM local_outgoing_submissions WHERE taskInstanceOwnerId = ? AND apiSubmissionId IS NOT NULL AND syncStatus = 'SYNCED' LIMIT 1")
                try {
                    stmt.bindText(1, argument)
                    val _columnIndexOfLocalId = getColumnIndexOrThrow(stmt, "localId")
                    val _columnIndexOfApiSubmissionId = getColumnIndexOrThrow(stmt, "apiSubmissionId")
                    val _columnIndexOfTaskInstanceOwnerId = getColumnIndexOrThrow(stmt, "taskInstanceOwnerId")
                    val _columnIndexOfSubmissionData = getColumnIndexOrThrow(stmt, "submissionData")
                    val _columnIndexOfSyncStatus = getColumnIndexOrThrow(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = getColumnIndexOrThrow(stmt, "retryCount")
                    val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
                    val _result: LocalOutgoingSubmission?
                    if (stmt.step()) {
                        val _tmpLocalId: Long
                        _tmpLocalId = stmt.getLong(_columnIndexOfLocalId)
                        val _tmpApiSubmissionId: Int?
                        if (stmt.isNull(_columnIndexOfApiSubmissionId)) {
                            _tmpApiSubmissionId = null
                        } else {
                            _tmpApiSubmissionId = stmt.getLong(_columnIndexOfApiSubmissionId).toInt()
                        }
                        val _tmpTaskInstanceOwnerId: String
                        _tmpTaskInstanceOwnerId = stmt.getText(_columnIndexOfTaskInstanceOwnerId)
                        val _tmpSubmissionData: String?
                        if (stmt.isNull(_columnIndexOfSubmissionData)) {
                            _tmpSubmissionData = null
                        } else {
                            _tmpSubmissionData = stmt.getText(_columnIndexOfSubmissionData)
                        }
                        val _tmpSyncStatus: SyncStatus2
                        val _tmp: String
                        _tmp = stmt.getText(_columnIndexOfSyncStatus)
                        _tmpSyncStatus = SubmissionStatusDao.syncStatusFromString(_tmp)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
                        _result = LocalOutgoingSubmission(_tmpLocalId,_tmpApiSubmissionId,_tmpTaskInstanceOwnerId,_tmpSubmissionData,_tmpSyncStatus,_tmpRetryCount,_tmpCreatedAt)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            4 -> {
                val h = o1 as SQLiteConnection
                // Returns all log entries recorded for the owner id in argument, as a list that is
                // empty when there are none.
                val stmt = h.prepare("SELECT * FROM log_entry_submissions WHERE taskInstanceOwnerId = ?")
                try {
                    stmt.bindText(1, argument)
                    val _columnIndexOfLocalSubmissionId = getColumnIndexOrThrow(stmt, "localSubmissionId")
                    val _columnIndexOfApiSubmissionId = getColumnIndexOrThrow(stmt, "apiSubmissionId")
                    val _columnIndexOfTaskInstanceOwnerId = getColumnIndexOrThrow(stmt, "taskInstanceOwnerId")
                    val _columnIndexOfInputType = getColumnIndexOrThrow(stmt, "inputType")
                    val _columnIndexOfValue = getColumnIndexOrThrow(stmt, "value")
                    val _columnIndexOfSubmittedAt = getColumnIndexOrThrow(stmt, "submittedAt")
                    val _columnIndexOfSubmittedUserFirstName = getColumnIndexOrThrow(stmt, "submittedUserFirstName")
                    val _columnIndexOfSubmissionData = getColumnIndexOrThrow(stmt, "submissionData")
                    val _result = ArrayList<LogEntrySubmissionEntity>()
                    while (stmt.step()) {
                        val _item: LogEntrySubmissionEntity
                        val _tmpLocalSubmissionId: Long
                        _tmpLocalSubmissionId = stmt.getLong(_columnIndexOfLocalSubmissionId)
                        // Six of the eight columns are nullable and checked before reading. Only
                        // localSubmissionId and taskInstanceOwnerId are read unchecked.
                        val _tmpApiSubmissionId: Int?
                        if (stmt.isNull(_columnIndexOfApiSubmissionId)) {
                            _tmpApiSubmissionId = null
                        } else {
                            _tmpApiSubmissionId = stmt.getLong(_columnIndexOfApiSubmissionId).toInt()
                        }
                        val _tmpTaskInstanceOwnerId: String
                        _tmpTaskInstanceOwnerId = stmt.getText(_columnIndexOfTaskInstanceOwnerId)
                        val _tmpInputType: String?
                        if (stmt.isNull(_columnIndexOfInputType)) {
                            _tmpInputType = null
                        } else {
                            _tmpInputType = stmt.getText(_columnIndexOfInputType)
                        }
                        val _tmpValue: String?
                        if (stmt.isNull(_columnIndexOfValue)) {
                            _tmpValue = null
                        } else {
                            _tmpValue = stmt.getText(_columnIndexOfValue)
                        }
                        val _tmpSubmittedAt: String?
                        if (stmt.isNull(_columnIndexOfSubmittedAt)) {
                            _tmpSubmittedAt = null
                        } else {
                            _tmpSubmittedAt = stmt.getText(_columnIndexOfSubmittedAt)
                        }
                        val _tmpSubmittedUserFirstName: String?
                        if (stmt.isNull(_columnIndexOfSubmittedUserFirstName)) {
                            _tmpSubmittedUserFirstName = null
                        } else {
                            _tmpSubmittedUserFirstName = stmt.getText(_columnIndexOfSubmittedUserFirstName)
                        }
                        val _tmpSubmissionData: String?
                        if (stmt.isNull(_columnIndexOfSubmissionData)) {
                            _tmpSubmissionData = null
                        } else {
                            _tmpSubmissionData = stmt.getText(_columnIndexOfSubmissionData)
                        }
                        // The eight values are passed by position, so they must stay in the
                        // LogEntrySubmissionEntity constructor's order. Several of them are
                        // nullable Strings, and swapping two of those would still compile.
                        _item = LogEntrySubmissionEntity(_tmpLocalSubmissionId,_tmpApiSubmissionId,_tmpTaskInstanceOwnerId,_tmpInputType,_tmpValue,_tmpSubmittedAt,_tmpSubmittedUserFirstName,_tmpSubmissionData)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            5 -> {
                // copy with one named parameter returns a new object in which only taskInstanceId
                // differs; the input object is not modified.
                val it = o1 as ChecklistItemDetailData
                return it.copy(taskInstanceId = argument)
            }

            6 -> {
                val it = o1 as ChecklistItemDetailData
                // Case 6 replaces only the description.
                return it.copy(description = argument)
            }

            7 -> {
                val it = o1 as ChecklistItemDetailData
                // Gives the same result as case 5 for the same input and argument.
                return it.copy(taskInstanceId = argument)
            }

            8 -> {
                val it = o1 as ChecklistItemDetailData
                // Case 8 replaces only the comment.
                return it.copy(comment = argument)
            }

            else -> {
                // Non-blank text gets the argument as prefix; blank text keeps the longer of the two
                val value = o1 as String
                // Examples: a value of three spaces with argument "ab" keeps the spaces (3 >= 2),
                // while a value of one space with argument "abc" returns "abc". When the lengths
                // are equal, value is kept.
                if (value.isBlank())
                    return (if (value.length >= argument.length) value else argument)
                // For a non-blank value, argument "ID-" with value "42" gives "ID-42"; no
                // separator is inserted.
                return argument + value
            }
        }
    }
}
