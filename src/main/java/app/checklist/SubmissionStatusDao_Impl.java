package app.checklist;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.data.entity.LocalOutgoingSubmission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.KClass;

import sync.SyncStatus2;

import kotlin.coroutines.Continuation;

/**
 * DAO for outgoing submissions. It keeps its own copy of the SyncStatus2 text mapping, which must
 * produce the same strings as the other DAOs.
 */
public final class SubmissionStatusDao_Impl implements SubmissionStatusDao {
    public static final Companion Companion = new Companion();
    public final RoomDatabase database;
    public final InsertAdapter adapter;

    public SubmissionStatusDao_Impl(RoomDatabase database) {
        this.database = database;
        this.adapter = new InsertAdapter(this, 5);
    }

    /**
     * Cases follow SyncStatus2 ordinals, so adding or reordering enum constants requires updating
     * every copy of this mapping together.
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
     * Exact, case-sensitive match against the strings from syncStatusToString. A null argument
     * throws NullPointerException, and unknown text returns null after the helper call.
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

    /**
     * Runs the insert callback through performSuspending with flags true, false, the reverse of
     * saveTaskDefinitions. It returns whatever that call returns, which may be the suspension
     * marker.
     */
    @Override
    public final Object insertSubmission(String str, Continuation continuation) {
        DbQueryAction dbQueryAction = new DbQueryAction(str, 2, this);
        return DBUtil.performSuspending(this.database, true, false, dbQueryAction, continuation);
    }

    @Override
    public Object insertSubmission(LocalOutgoingSubmission submission, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> adapter.insertAndReturnId(connection, submission), continuation);
    }

    @Override
    public Object getSyncedSubmission(String taskInstanceId, Continuation<? super LocalOutgoingSubmission> continuation) {
        return DBUtil.performSuspending(this.database, true, false, new DbQueryAction(taskInstanceId, 3), (Continuation) continuation);
    }

    @Override
    public Object hasSubmissionsWithoutApiId(Continuation<? super Boolean> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE apiSubmissionId IS NULL LIMIT 1)");
            try {
                return statement.step() && statement.getLong(0) != 0;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object getAllPendingSubmissions(Continuation<? super List<LocalOutgoingSubmission>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM local_outgoing_submissions WHERE syncStatus = ? ORDER BY createdAt ASC");
            try {
                statement.bindText(1, syncStatusToString(SyncStatus2.PENDING_SYNC));
                int localId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "localId");
                int apiSubmissionId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apiSubmissionId");
                int taskInstanceOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskInstanceOwnerId");
                int submissionData = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "submissionData");
                int syncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "syncStatus");
                int retryCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "retryCount");
                int createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
                List<LocalOutgoingSubmission> result = new ArrayList<>();
                while (statement.step()) {
                    result.add(new LocalOutgoingSubmission(
                            statement.getLong(localId),
                            statement.isNull(apiSubmissionId) ? null : (int) statement.getLong(apiSubmissionId),
                            statement.getText(taskInstanceOwnerId),
                            statement.isNull(submissionData) ? null : statement.getText(submissionData),
                            syncStatusFromString(statement.getText(syncStatus)),
                            (int) statement.getLong(retryCount),
                            statement.getLong(createdAt)));
                }
                return result;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object updateSubmissionHeaderStatus(long localId, SyncStatus2 status, int retryCount, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, new SubmissionStatusUpdate(this, status, retryCount, localId, 1), (Continuation) continuation);
    }

    @Override
    public Object markSubmissionSynced(long localId, int retryCount, int apiSubmissionId, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, new SubmissionApiIdUpdate(localId, retryCount, apiSubmissionId, 1, this), (Continuation) continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM local_outgoing_submissions");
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
