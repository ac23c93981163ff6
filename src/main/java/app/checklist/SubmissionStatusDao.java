/*
 * Provides the base for outgoing submission data access, holding the Room database and an
 * InsertAdapter tied to this DAO, with other queries coming from SubmissionStatusDaoQueries. It
 * converts SyncStatus2 to and from stored text in the same way as the other status DAOs.
 * insertSubmission hands a DbQueryAction to Room's suspending runner and returns its result
 * through the continuation.
 */
package app.checklist;

import androidx.room.RoomDatabase;

import app.data.entity.LocalOutgoingSubmission;

import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.KClass;

import androidx.room.util.DBUtil;

import sync.SyncStatus2;

import kotlin.coroutines.Continuation;

public abstract class SubmissionStatusDao implements SubmissionStatusDaoQueries {
    public static final Companion Companion = new Companion();
    public final RoomDatabase database;
    public final InsertAdapter adapter;

    public SubmissionStatusDao(RoomDatabase database) {
        this.database = database;
        this.adapter = new InsertAdapter(this, 5);
    }

    public static String syncStatusToString(SyncStatus2 syncStatus) {
        // Uses the enum ordinal, so constant order fixes the text: ordinal 0 is stored as
        // PENDING_SYNC, and ordinals past 6 throw NoWhenBranchMatchedException.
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

    public static SyncStatus2 syncStatusFromString(String str) {
        // Exact spellings only; null throws NullPointerException and unknown text reaches the
        // IllegalArgumentException below.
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
    public final Object insertSubmission(String str, Continuation<? super LocalOutgoingSubmission> continuation) {
        // The action gets the string, the value 2 and this DAO. Room runs it read-only and outside
        // a transaction, and the call may return COROUTINE_SUSPENDED, so it must be called from a
        // coroutine.
        DbQueryAction dbQueryAction = new DbQueryAction(str, 2, this);
        return DBUtil.performSuspending(this.database, true, false, dbQueryAction, (Continuation) continuation);
    }

    public static final class Companion {
        public List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
