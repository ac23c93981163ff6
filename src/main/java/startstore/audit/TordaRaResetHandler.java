package startstore.audit;

import android.util.Log;

import androidx.lifecycle.b1_2;

import app.checklist2.TaskMapper;
import app.register.SortComparator;
import app.ui.CoroutineLauncher;

import ba.a_2;

import java.util.List;
import java.util.Map;

import util.v_2;

import o9.e0;
import o9.r_2;
import o9.y_2;

import pa.a1_2;

/**
 * Several no-argument callbacks share this class. The kind selects the branch, and any kind above
 * 5 runs the re-sort.
 */
public final class TordaRaResetHandler implements a_2 {
    public final int kind;
    public final StartTordaRaViewModel viewModel;

    public TordaRaResetHandler(StartTordaRaViewModel startTordaRaViewModel, int kind) {
        this.kind = kind;
        this.viewModel = startTordaRaViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.lastAction.j(null);
                return v_2.a;
            // Kinds 1 and 2 do the same thing: they clear statusMessage and set _taskItems to
            // y_2.a.
            case 1: {
                StartTordaRaViewModel model = this.viewModel;
                model.statusMessage.j(null);
                a1_2 taskItems = model._taskItems;
                taskItems.getClass();
                taskItems.k(null, y_2.a);
                return v_2.a;
            }
            case 2: {
                StartTordaRaViewModel model = this.viewModel;
                model.statusMessage.j(null);
                a1_2 taskItems = model._taskItems;
                taskItems.getClass();
                taskItems.k(null, y_2.a);
                return v_2.a;
            }
            case 3: {
                StartTordaRaViewModel model = this.viewModel;
                // _isSaving is cleared even when generation is skipped. Tasks are generated only
                // when both branchId and layerId are set.
                model._isSaving.k(null, Boolean.FALSE);
                Number branch = model.branchId;
                if (branch != null) {
                    long branchId = branch.longValue();
                    Number layer = model.layerId;
                    if (layer != null) {
                        int layerId = layer.intValue();
                        Log.d("StartTordaRaViewModel", "Generating adhoc tasks for branch: " + branchId + ", layer: " + layerId);
                        CoroutineLauncher.launch(b1_2.g(model), null, null, new GenerateAdhocTasks(model, branchId, layerId, null), 3);
                    }
                }
                return v_2.a;
            }
            case 4: {
                StartTordaRaViewModel model = this.viewModel;
                a1_2 filters = model._filters;
                model._isSubmitting.k(null, Boolean.FALSE);
                // _pendingUpdate is read after clearPendingState(), so the id used is whatever
                // that call leaves in place.
                model.clearPendingState();
                String taskId = (String) model._pendingUpdate.getValue();
                // With no pending id, the filters keep their current value.
                if (taskId != null) {
                    Map remaining = e0.T((Map) filters.getValue());
                    remaining.remove(taskId);
                    filters.k(null, remaining);
                }
                return v_2.a;
            }
            case 5: {
                StartTordaRaViewModel model = this.viewModel;
                // This is the only branch that returns a new object instead of v_2.a.
                return new TaskMapper(model.gson, model.remoteRepository);
            }
            default: {
                StartTordaRaViewModel model = this.viewModel;
                a1_2 allTasks = model._allTasks;
                // Re-sorts the whole _taskItems list, with no time-slot filter, and replaces
                // _allTasks.
                List sortedTasks = r_2.b1((Iterable) r_2.W0((Iterable) model._taskItems.getValue(), new SortComparator(9)));
                allTasks.getClass();
                allTasks.k(null, sortedTasks);
                model.updateProgress();
                return v_2.a;
            }
        }
    }
}
