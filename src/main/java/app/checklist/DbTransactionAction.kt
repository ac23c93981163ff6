/*
 * Gathers many unrelated single-step behaviours behind one callback class, with caseIndex choosing
 * among them. They cover the local sync tables, Android context unwrapping, view-model creation,
 * screen transitions and back-stack queries. Cases 0 to 8 take an open SqliteConnection: five of
 * them empty a whole table, and the others read unuploaded images, read pending submissions oldest
 * first, or check whether any submission still lacks a server id, each closing its statement in a
 * finally block. The remaining cases cast the input to a Compose, navigation or DTO type and
 * return one derived value, a new object or Unit. Nothing is stored between calls beyond
 * caseIndex.
 */
package app.checklist

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.lifecycle.b1_2
import app.animation.ComposableEntry
import app.animation.SaveableStateHolderViewModel
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LocalOutgoingSubmission
import ba.ValueCallback
import app.data.sync.SyncSource
import sync.SyncStatus2
import j5.BackStackEntry
import j5.ChecklistItemDetailViewModel
import j5.ChecklistItemDetails
import j5.EntryHierarchy
import j5.NavigationOptions
import j5.NavigationViewModel
import k6.Element
import m5.SavedStateViewModel
import okio.a_2
import vision.CursorUtil
import w2.CreationExtras
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserGroupDto
import z5.SqliteConnection

/**
 * Unlike DbQueryAction, this class carries no string argument, so the only SQL parameter any
 * database case binds is a fixed status value. An input of the wrong type for the chosen case
 * fails at the cast with ClassCastException.
 */
class DbTransactionAction(
    @JvmField val caseIndex: Int
) : ValueCallback {
    /**
     * Takes the unused marker first and the index second, the reverse of DbQueryAction's secondary
     * constructor. The marker is discarded.
     */
    constructor(marker: Any?, caseIndex: Int) : this(caseIndex)

    override fun invoke(o1: Any?): Any? {
        when(caseIndex){
            0 -> {
                val _connection = o1 as SqliteConnection
                // Deletes every row, since there is no WHERE clause. On a table that is already
                // empty it changes nothing and still returns Unit.
                val _stmt = _connection.prepare("DELETE FROM image_uploads")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }
            1 -> {
                val h = o1 as SqliteConnection
                // Selects every row whose isUploaded flag is stored as 0, regardless of
                // isAttempting or retryCount. Rows holding any other value, such as 1, are
                // skipped.
                val stmt = h.prepare("SELECT * FROM image_uploads WHERE isUploaded = 0")
                try {
                    // Columns are resolved by name once, through CursorUtil, before the loop. The
                    // row reading that follows matches DbQueryAction case 0, except that status
                    // text is decoded by SyncStatusConverter.
                    val _columnIndexOfId = CursorUtil.getColumnIndex(stmt, "id")
                    val _columnIndexOfApiSubmissionId = CursorUtil.getColumnIndex(stmt, "apiSubmissionId")
                    val _columnIndexOfChecklistItemId = CursorUtil.getColumnIndex(stmt, "checklistItemId")
                    val _columnIndexOfLocalUri = CursorUtil.getColumnIndex(stmt, "localUri")
                    val _columnIndexOfS3Url = CursorUtil.getColumnIndex(stmt, "s3Url")
                    val _columnIndexOfIsUploaded = CursorUtil.getColumnIndex(stmt, "isUploaded")
                    val _columnIndexOfIsAttempting = CursorUtil.getColumnIndex(stmt, "isAttempting")
                    val _columnIndexOfSyncStatus = CursorUtil.getColumnIndex(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = CursorUtil.getColumnIndex(stmt, "retryCount")
                    val _result = ArrayList<ImageUpload>()
                    while (stmt.step()) {
                        val _item: ImageUpload
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpApiSubmissionId: Int?
                        if (stmt.isNull(_columnIndexOfApiSubmissionId)) {
                            _tmpApiSubmissionId = null
                        } else {
                            _tmpApiSubmissionId = stmt.getLong(_columnIndexOfApiSubmissionId).toInt()
                        }
                        val _tmpChecklistItemId: String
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
                        _tmp = stmt.getLong(_columnIndexOfIsUploaded).toInt()
                        _tmpIsUploaded = _tmp != 0
                        val _tmpIsAttempting: Boolean
                        val _tmp_1: Int
                        _tmp_1 = stmt.getLong(_columnIndexOfIsAttempting).toInt()
                        _tmpIsAttempting = _tmp_1 != 0
                        val _tmpSyncStatus: SyncStatus2
                        val _tmp_2: String
                        _tmp_2 = stmt.getText(_columnIndexOfSyncStatus)
                        _tmpSyncStatus = SyncStatusConverter.syncStatusFromString(_tmp_2)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        _item = ImageUpload(_tmpId,_tmpApiSubmissionId,_tmpChecklistItemId,_tmpLocalUri,_tmpS3Url,_tmpIsUploaded,_tmpIsAttempting,_tmpSyncStatus,_tmpRetryCount)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            2 -> {
                val _connection = o1 as SqliteConnection
                // Empties the outgoing log-entry table that case 3 reads.
                val _stmt = _connection.prepare("DELETE FROM local_outgoing_log_entry_submissions")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }

            3 -> {
                val h = o1 as SqliteConnection
                // Reads only rows whose status text equals the stored form of PENDING_SYNC,
                // ordered by createdAt ascending. A caller that walks the list in order therefore
                // handles earlier entries before later ones.
                val stmt = h.prepare("SELECT * FROM local_outgoing_log_entry_submissions " +
                        "WHERE syncStatus = ? ORDER BY createdAt ASC")
                try {
                    val _tmp: String
                    // The filter value comes from the same SyncStatusEnumConverter that decodes
                    // syncStatus further down, so filtering and decoding rely on one converter.
                    _tmp = SyncStatusEnumConverter.syncStatusToString(SyncStatus2.PENDING_SYNC)
                    stmt.bindText(1, _tmp)
                    val _columnIndexOfLocalId = CursorUtil.getColumnIndex(stmt, "localId")
                    val _columnIndexOfApiSubmissionId = CursorUtil.getColumnIndex(stmt, "apiSubmissionId")
                    val _columnIndexOfTaskInstanceOwnerId = CursorUtil.getColumnIndex(stmt, "taskInstanceOwnerId")
                    val _columnIndexOfSubmissionData = CursorUtil.getColumnIndex(stmt, "submissionData")
                    val _columnIndexOfSyncStatus = CursorUtil.getColumnIndex(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = CursorUtil.getColumnIndex(stmt, "retryCount")
                    val _columnIndexOfCreatedAt = CursorUtil.getColumnIndex(stmt, "createdAt")
                    val _columnIndexOfTargetEmployeeNic = CursorUtil.getColumnIndex(stmt, "targetEmployeeNic")
                    val _columnIndexOfDynamicFields = CursorUtil.getColumnIndex(stmt, "dynamicFields")
                    val _columnIndexOfTaskType = CursorUtil.getColumnIndex(stmt, "taskType")
                    val _result = ArrayList<LocalOutgoingLogEntrySubmission>()
                    while (stmt.step()) {
                        val _item: LocalOutgoingLogEntrySubmission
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
                        val _tmp_1: String
                        _tmp_1 = stmt.getText(_columnIndexOfSyncStatus)
                        _tmpSyncStatus = SyncStatusEnumConverter.syncStatusFromString(_tmp_1)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
                        val _tmpTargetEmployeeNic: String?
                        if (stmt.isNull(_columnIndexOfTargetEmployeeNic)) {
                            _tmpTargetEmployeeNic = null
                        } else {
                            _tmpTargetEmployeeNic = stmt.getText(_columnIndexOfTargetEmployeeNic)
                        }
                        val _tmpDynamicFields: String?
                        if (stmt.isNull(_columnIndexOfDynamicFields)) {
                            _tmpDynamicFields = null
                        } else {
                            _tmpDynamicFields = stmt.getText(_columnIndexOfDynamicFields)
                        }
                        val _tmpTaskType: SyncSource
                        val _tmp_3: String
                        _tmp_3 = stmt.getText(_columnIndexOfTaskType)
                        // taskType text must be exactly NORMAL or USER_SELECT. Any other value
                        // throws IllegalArgumentException, which ends the whole read, discards the
                        // rows already collected, and still closes the statement through finally.
                        _tmpTaskType = when (_tmp_3) {
                            "NORMAL" -> SyncSource.NORMAL
                            "USER_SELECT" -> SyncSource.USER_SELECT
                            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _tmp_3)
                        }
                        // The ten values are passed by position and must follow the
                        // LocalOutgoingLogEntrySubmission constructor order. Several of them are
                        // nullable Strings, so a swap would compile unnoticed.
                        _item =
                            LocalOutgoingLogEntrySubmission(_tmpLocalId,_tmpApiSubmissionId,_tmpTaskInstanceOwnerId,_tmpSubmissionData,_tmpSyncStatus,_tmpRetryCount,_tmpCreatedAt,_tmpTargetEmployeeNic,_tmpDynamicFields,_tmpTaskType)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            4 -> {
                val _connection = o1 as SqliteConnection
                // EXISTS yields a single row holding 1 or 0, so one step is enough. One submission
                // with a NULL apiSubmissionId gives 1 and true; none gives 0 and false. The else
                // branch covers a step that returns no row.
                val _stmt = _connection.prepare("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE apiSubmissionId IS NULL LIMIT 1)")
                try {
                    val _result: Boolean
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp != 0
                    } else {
                        _result = false
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            5 -> {
                val _connection = o1 as SqliteConnection
                // Empties local_outgoing_submissions, the table that cases 4 and 6 read, so right
                // afterwards case 4 returns false.
                val _stmt = _connection.prepare("DELETE FROM local_outgoing_submissions")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }

            6 -> {
                val h = o1 as SqliteConnection
                // Uses the same pending-only, oldest-first selection as case 3, but over
                // local_outgoing_submissions and with SyncStatusTypeConverter both for the bound
                // value and for decoding each row.
                val stmt = h.prepare("SELECT * FROM local_outgoing_submissions WHERE syncStatus = ? ORDER BY createdAt ASC")
                try {
                    val _tmp: String
                    _tmp = SyncStatusTypeConverter.syncStatusToString(SyncStatus2.PENDING_SYNC)
                    stmt.bindText(1, _tmp)
                    val _columnIndexOfLocalId = CursorUtil.getColumnIndex(stmt, "localId")
                    val _columnIndexOfApiSubmissionId = CursorUtil.getColumnIndex(stmt, "apiSubmissionId")
                    val _columnIndexOfTaskInstanceOwnerId = CursorUtil.getColumnIndex(stmt, "taskInstanceOwnerId")
                    val _columnIndexOfSubmissionData = CursorUtil.getColumnIndex(stmt, "submissionData")
                    val _columnIndexOfSyncStatus = CursorUtil.getColumnIndex(stmt, "syncStatus")
                    val _columnIndexOfRetryCount = CursorUtil.getColumnIndex(stmt, "retryCount")
                    val _columnIndexOfCreatedAt = CursorUtil.getColumnIndex(stmt, "createdAt")
                    val _result = ArrayList<LocalOutgoingSubmission>()
                    while (stmt.step()) {
                        val _item: LocalOutgoingSubmission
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
                        val _tmp_1: String
                        _tmp_1 = stmt.getText(_columnIndexOfSyncStatus)
                        _tmpSyncStatus = SyncStatusTypeConverter.syncStatusFromString(_tmp_1)
                        val _tmpRetryCount: Int
                        _tmpRetryCount = stmt.getLong(_columnIndexOfRetryCount).toInt()
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
                        _item = LocalOutgoingSubmission(_tmpLocalId,_tmpApiSubmissionId,_tmpTaskInstanceOwnerId,_tmpSubmissionData,_tmpSyncStatus,_tmpRetryCount,_tmpCreatedAt)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }

            7 -> {
                val _connection = o1 as SqliteConnection
                // Empties log_entry_submissions without any condition.
                val _stmt = _connection.prepare("DELETE FROM log_entry_submissions")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }

            8 -> {
                val _connection = o1 as SqliteConnection
                // Empties the submissions table. Like the other delete cases, it returns Unit
                // whether or not rows existed.
                val _stmt = _connection.prepare("DELETE FROM submissions")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }

            9 -> {
                // Cases 9 to 12 ignore their input and return Unit, so using them as a callback
                // has no effect.
                return Unit
            }

            10 -> {
                return Unit
            }

            11 -> {
                return Unit
            }

            12 -> {
                return Unit
            }

            13 -> {
                // Extracts groupName from a UserGroupDto; any other input type throws at the cast.
                return (o1 as UserGroupDto).groupName
            }

            14 -> {
                val context = o1 as Context
                // Unwraps one level only. A ContextWrapper yields its baseContext, which may
                // itself be another wrapper, and a Context that is not a wrapper yields null. A
                // caller can therefore repeat the call until it reaches null.
                return when (context) {
                    is ContextWrapper -> context.baseContext
                    else -> null
                }
            }

            15 -> {
                val context = o1 as Context
                // Performs the same one-level unwrap as case 14.
                return when (context) {
                    is ContextWrapper -> context.baseContext
                    else -> null
                }
            }

            16 -> {
                // Ignores its input and builds a new NavigationViewModel on every call.
                return NavigationViewModel()
            }

            17 -> {
                val it = (o1 as BackStackEntry)
                // Returns the entry's parent, which may be null, as the fallback branch's
                // null-safe access shows.
                return it.parent
            }

            18 -> {
                // Only a ChecklistItemDetailViewModel entry gets a result: its nodes are searched
                // for the node whose id is their own startId. Every other entry type returns null.
                return when (val it = (o1 as BackStackEntry)) {
                    is ChecklistItemDetailViewModel -> run {
                        val currentNavScreen = it.nodes.findNode(it.nodes.startId)
                        return@run currentNavScreen
                    }
                    else -> {
                        null
                    }
                }
            }

            19 -> {
                // Returns true only for a null input, so it works as a null test on a value of any
                // type.
                return o1 == null
            }

            20 -> {
                val it = (o1 as NavigationOptions)

                // Configures the navigation options it receives. The a_2.f call gets the options,
                // the route text and -1, and the three flags are assigned afterwards. Whatever the
                // call left in those flags, their final values are inclusive true, saveState false
                // and singleTop true.
                a_2.f(
                    it,
                    "home_screen",
                    -1
                )
                it.inclusive = true
                it.saveState = false
                it.singleTop = true
                return Unit
            }

            21 -> {
                // Builds a new SaveableStateHolderViewModel from the value that b1_2.b returns for
                // the CreationExtras. Any other input type throws at the cast.
                return SaveableStateHolderViewModel(
                    b1_2.b(
                        (o1 as CreationExtras)
                    )
                )
            }

            22 -> {
                // Fades in over 700 ms. Case 24 fades out over the same duration, so both halves
                // of a transition last equally long.
                return fadeIn(
                    tween(
                        durationMillis = 700
                    )
                )
            }

            23 -> {
                val it = (o1 as AnimatedContentTransitionScope<*>)
                // Both casts must succeed: the target state must be a ChecklistItemDetails and its
                // entry a ComposableEntry, or ClassCastException is thrown before the walk. When
                // the casts succeed, the branch returns null.
                val destination = (it.targetState as ChecklistItemDetails).entry as ComposableEntry
                // Walks the hierarchy of the target entry without using the result
                for (node in EntryHierarchy.hierarchyOf(destination)) {
                }
                return null
            }

            24 -> {
                // Fades out over 700 ms, matching case 22's fade-in.
                return fadeOut(
                    tween(
                        durationMillis = 700
                    )
                )
            }
            25 -> {
                // Uses the key of a ChecklistItemDetails as the result.
                return (o1 as ChecklistItemDetails).key
            }

            26 -> {
                // Returns the input unchanged once the cast confirms it is an Element; any other
                // type throws.
                return (o1 as Element)
            }

            27 -> {
                val it = o1 as ChecklistItemDetailData
                // Reads taskInstanceId, the field that DbQueryAction cases 5 and 7 replace.
                return it.taskInstanceId
            }

            28 -> {
                // Follows the same construction pattern as case 21, but produces a
                // SavedStateViewModel.
                return SavedStateViewModel(
                    b1_2.b(
                        (o1 as CreationExtras)
                    )
                )
            }
            else -> {
                val entry = o1 as BackStackEntry
                // Returns the parent only when this entry is the parent's start destination. An
                // entry with id 5 whose parent has startId 5 gives the parent; a parent startId of
                // 7 gives null, and an entry with no parent also gives null.
                return entry.parent?.takeIf { it.nodes.startId == entry.identity.id }
            }
        }
    }
}
