package app.checklist;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import app.data.entity.LogEntrySubmissionEntity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.reflect.KClass;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;

public final class TaskDefinitionDao_Impl implements TaskDefinitionDao {
    public static final Companion Companion = new Companion();

    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public final InsertAdapter updateAdapter;

    public TaskDefinitionDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(6);
        this.updateAdapter = new InsertAdapter(7);
    }

    /**
     * Runs the save with flags false, true. COROUTINE_SUSPENDED is passed back unchanged so the
     * caller can suspend; any other result is replaced by Unit.
     */
    @Override
    public final Object saveTaskDefinitions(List list, Continuation branchSyncContinuation) {
        kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, Unit> switchedCallback = connection -> {
            insertAdapter.insert(connection, (List<?>) list);
            return Unit.INSTANCE;
        };
        Object s = DBUtil.performSuspending(this.database, false, true, switchedCallback, branchSyncContinuation);
        return s == CoroutineSingletons.COROUTINE_SUSPENDED ? s : Unit.INSTANCE;
    }

    @Override
    public Object insertSubmission(LogEntrySubmissionEntity submission, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> updateAdapter.insertAndReturnId(connection, submission), continuation);
    }

    @Override
    public Object getSubmissionsForTaskInstance(String taskInstanceId, Continuation<? super List<LogEntrySubmissionEntity>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, new DbQueryAction(taskInstanceId, 4), (Continuation) continuation);
    }

    @Override
    public Object hasSubmissionMatching(String taskInstanceId, String targetEmployeePattern, Continuation<? super Boolean> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM log_entry_submissions WHERE taskInstanceOwnerId = ? AND submissionData LIKE ?)");
            try {
                statement.bindText(1, taskInstanceId);
                statement.bindText(2, targetEmployeePattern);
                return statement.step() && statement.getLong(0) != 0;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM log_entry_submissions");
            try {
                statement.step();
                return Unit.INSTANCE;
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
