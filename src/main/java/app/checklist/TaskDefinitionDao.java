package app.checklist;

import androidx.room.RoomDatabase;

import app.checklist2.BranchSyncContinuation;

import app.coroutine.CoroutineSingletons;

import app.menu.SwitchedCallback;

import dbcall.ApiCallHelper;

import util.Unit;

import java.util.List;

public final class TaskDefinitionDao {
    public static final TaskDefinitionDaoCompanion Companion = new TaskDefinitionDaoCompanion();

    public final RoomDatabase database;

    public final ChunkLoader insertAdapter;

    public final ChunkLoader updateAdapter;

    public TaskDefinitionDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ChunkLoader(6);
        this.updateAdapter = new ChunkLoader(7);
    }

    /**
     * Runs the save with flags false, true. COROUTINE_SUSPENDED is passed back unchanged so the
     * caller can suspend; any other result is replaced by Unit.
     */
    public final Object saveTaskDefinitions(List list, BranchSyncContinuation branchSyncContinuation) {
        SwitchedCallback switchedCallback = new SwitchedCallback(26, this, list);
        Object s = ApiCallHelper.performSuspending(this.database, false, true, switchedCallback, branchSyncContinuation);
        return s == CoroutineSingletons.COROUTINE_SUSPENDED ? s : Unit.INSTANCE;
    }
}
