package app.checklist;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.data.entity.LocalOutgoingLogEntrySubmission;
import app.data.sync.SyncSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import sync.SyncStatus2;

/**
 * DAO for log entry submissions. Its status text mapping must stay identical to the other DAOs'
 * copies, since the same strings are stored.
 */
public final class LogEntryStatusDao_Impl implements LogEntryStatusDao {
    public static final Companion Companion = new Companion();
    public final RoomDatabase database;
    public final InsertAdapter adapter;

    public LogEntryStatusDao_Impl(RoomDatabase database) {
        this.database = database;
        this.adapter = new InsertAdapter(this, 4);
    }

    /**
     * Cases follow SyncStatus2 ordinals, so they must match the enum's declaration order. Other
     * ordinals return null after the helper call.
     */
    public static String syncStatusToString(SyncStatus2 syncStatus) {
        switch (syncStatus.ordinal()) {
            case 0:
                return "PENDING_SYNC";
            case 1:
                return "SYNCED";
            case 2:
                return "SYNC_FAILED";
            case 3:
                return "PENDING_COMPLETION_API_CALL";
            case 4:
                return "COMPLETION_API_CALLED_PENDING_DATA_REFRESH";
            case 5:
                return "COMPLETION_API_FAILED";
            case 6:
                return "SUPERSEDED_BY_SERVER";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Exact, case-sensitive match. A null argument throws at the switch, and unknown text falls
     * through to the helper call and a null return.
     */
    public static SyncStatus2 syncStatusFromString(String str) {
        switch (str) {
            case "SYNCED":
                return SyncStatus2.SYNCED;
            case "PENDING_SYNC":
                return SyncStatus2.PENDING_SYNC;
            case "SYNC_FAILED":
                return SyncStatus2.SYNC_FAILED;
            case "COMPLETION_API_CALLED_PENDING_DATA_REFRESH":
                return SyncStatus2.COMPLETION_API_CALLED_PENDING_DATA_REFRESH;
            case "SUPERSEDED_BY_SERVER":
                return SyncStatus2.SUPERSEDED_BY_SERVER;
            case "COMPLETION_API_FAILED":
                return SyncStatus2.COMPLETION_API_FAILED;
            case "PENDING_COMPLETION_API_CALL":
                return SyncStatus2.PENDING_COMPLETION_API_CALL;
            default:
                break;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    @Override
    public Object insertLocalSubmission(LocalOutgoingLogEntrySubmission submission, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> adapter.insertAndReturnId(connection, submission), continuation);
    }

    @Override
    public Object getAllPendingLogEntries(Continuation<? super List<LocalOutgoingLogEntrySubmission>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM local_outgoing_log_entry_submissions WHERE syncStatus = ? ORDER BY createdAt ASC");
            try {
                statement.bindText(1, syncStatusToString(SyncStatus2.PENDING_SYNC));
                int localId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "localId");
                int apiSubmissionId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiSubmissionId");
                int taskInstanceOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskInstanceOwnerId");
                int submissionData = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "submissionData");
                int syncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "syncStatus");
                int retryCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "retryCount");
                int createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
                int targetEmployeeNic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "targetEmployeeNic");
                int dynamicFields = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dynamicFields");
                int taskType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskType");
                List<LocalOutgoingLogEntrySubmission> result = new ArrayList<>();
                while (statement.step()) {
                    result.add(new LocalOutgoingLogEntrySubmission(
                            statement.getLong(localId),
                            statement.isNull(apiSubmissionId) ? null : (int) statement.getLong(apiSubmissionId),
                            statement.getText(taskInstanceOwnerId),
                            statement.isNull(submissionData) ? null : statement.getText(submissionData),
                            syncStatusFromString(statement.getText(syncStatus)),
                            (int) statement.getLong(retryCount),
                            statement.getLong(createdAt),
                            statement.isNull(targetEmployeeNic) ? null : statement.getText(targetEmployeeNic),
                            statement.isNull(dynamicFields) ? null : statement.getText(dynamicFields),
                            SyncSource.valueOf(statement.getText(taskType))));
                }
                return result;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object updateLogEntryStatus(long localId, SyncStatus2 status, int retryCount, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, new SubmissionStatusUpdate(this, status, retryCount, localId, 0), (Continuation) continuation);
    }

    @Override
    public Object markLogEntrySynced(long localId, int retryCount, int apiSubmissionId, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, new SubmissionApiIdUpdate(localId, retryCount, apiSubmissionId, 0, this), (Continuation) continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM local_outgoing_log_entry_submissions");
            try {
                statement.step();
                return kotlin.Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    public static final class Companion {
        public List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
