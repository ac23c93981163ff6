/*
 * Writes a list of LogEntrySubmissionEntity rows through the insert adapter inside one writable
 * Room transaction, run as a suspending call. It also builds a second adapter and reports no
 * required converters.
 */
package app.checklist;

import androidx.room.RoomDatabase;

import app.data.entity.LogEntrySubmissionEntity;

import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.KClass;

import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class TaskDefinitionDao implements TaskDefinitionDaoQueries {
    public static final Companion Companion = new Companion();

    public final RoomDatabase database;

    public final InsertAdapter insertAdapter;

    public final InsertAdapter updateAdapter;

    public TaskDefinitionDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(6);
        this.updateAdapter = new InsertAdapter(7);
    }

    @Override
    public final Object saveTaskDefinitions(List<LogEntrySubmissionEntity> list, Continuation<? super Unit> branchSyncContinuation) {
        kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, Unit> switchedCallback = connection -> { insertAdapter.insert(connection, list); return Unit.INSTANCE; };
        // The flags false then true mean the call is not read-only and runs inside a transaction,
        // so the whole list commits or rolls back together.
        Object s = DBUtil.performSuspending(this.database, false, true, switchedCallback, branchSyncContinuation);
        // The suspension marker is passed back so the caller suspends; any other result is
        // reported as Unit.
        return s == CoroutineSingletons.COROUTINE_SUSPENDED ? s : Unit.INSTANCE;
    }

    public static final class Companion {
        public List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
