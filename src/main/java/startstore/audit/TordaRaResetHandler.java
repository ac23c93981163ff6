/*
 * A no-argument action bound to a StartTordaRaViewModel, whose kind selects what it does to that
 * model's state flows. It can clear the last action, empty the task list and status message,
 * relaunch ad hoc task generation, drop the pending update from the filters, build a TaskMapper,
 * or rebuild _allTasks from _taskItems. It keeps no state beyond kind and the model reference, and
 * every kind but 5 returns Unit.
 */
package startstore.audit;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import app.checklist2.TaskMapper;
import app.checklist2.SortComparator;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TordaRaResetHandler implements Function0 {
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
                this.viewModel._lastAction.setValue(null);
                return Unit.INSTANCE;
            // Kinds 1 and 2 do the same thing: they clear statusMessage and set _taskItems to
            // an empty list.
            case 1: {
                StartTordaRaViewModel model = this.viewModel;
                model._statusMessage.setValue(null);
                MutableStateFlow taskItems = model._taskItems;
                // getClass() only forces a NullPointerException if the flow field is null, before
                // any value is set.
                taskItems.getClass();
                taskItems.setValue(CollectionsKt.emptyList());
                return Unit.INSTANCE;
            }
            case 2: {
                StartTordaRaViewModel model = this.viewModel;
                model._statusMessage.setValue(null);
                MutableStateFlow taskItems = model._taskItems;
                taskItems.getClass();
                taskItems.setValue(CollectionsKt.emptyList());
                return Unit.INSTANCE;
            }
            case 3: {
                StartTordaRaViewModel model = this.viewModel;
                // The saving flag is cleared whether or not the generation below starts.
                model._isSaving.setValue(Boolean.FALSE);
                Number branch = model.branchId;
                // Generation is launched only when both branchId and layerId are non-null; if
                // either is missing the handler just returns.
                if (branch != null) {
                    long branchId = branch.longValue();
                    Number layer = model.layerId;
                    if (layer != null) {
                        int layerId = layer.intValue();
                        Log.d("StartTordaRaViewModel", "Generating adhoc tasks for branch: " + branchId + ", layer: " + layerId);
                        // The coroutine runs in the view model's scope, and this call returns at
                        // once without waiting for it.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new GenerateAdhocTasks(model, branchId, layerId, null));
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                StartTordaRaViewModel model = this.viewModel;
                MutableStateFlow filters = model._filters;
                model._isSubmitting.setValue(Boolean.FALSE);
                // The pending task id is read before clearPendingState() clears it.
                String taskId = (String) model._pendingUpdate.getValue();
                model.clearPendingState();
                if (taskId != null) {
                    // A copy is edited and set, because changing the map held by the StateFlow in
                    // place would not publish a new value.
                    Map remaining = MapsKt.toMutableMap((Map) filters.getValue());
                    remaining.remove(taskId);
                    filters.setValue(remaining);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                StartTordaRaViewModel model = this.viewModel;
                // This is the only branch that returns a new object instead of Unit.
                return new TaskMapper(model.gson, model.remoteRepository);
            }
            // Every kind above 5, and any negative kind, lands here: _taskItems is copied in
            // SortComparator(8) order into _allTasks before updateProgress runs, so that call sees
            // the new list.
            default: {
                StartTordaRaViewModel model = this.viewModel;
                MutableStateFlow allTasks = model._allTasks;
                List sortedTasks = CollectionsKt.toList(CollectionsKt.sortedWith((Iterable) model._taskItems.getValue(), new SortComparator(8)));
                allTasks.getClass();
                allTasks.setValue(sortedTasks);
                model.updateProgress();
                return Unit.INSTANCE;
            }
        }
    }
}
