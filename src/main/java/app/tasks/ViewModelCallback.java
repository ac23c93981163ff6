/*
 * Single-argument callback that updates a StartActionPlanViewModel. Kind 0 receives a ChecklistTab
 * and applies it as the filter. Any other kind receives a time string, stores it and filters the
 * displayed tasks by it.
 */
package app.tasks;

import util.Unit;

import functions.ValueCallback;

import model.ChecklistTab;

public final class ViewModelCallback implements ValueCallback {
    public final int kind;
    public final StartActionPlanViewModel viewModel;

    public ViewModelCallback(final StartActionPlanViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (kind) {
            case 0: {
                final ChecklistTab tab = (ChecklistTab) p1;
                final StartActionPlanViewModel viewModel = this.viewModel;
                viewModel.filterMode.updateState(null, tab);
                viewModel.applyContext(viewModel.layer, viewModel.lastLoadedItems);
                // The pending item is cleared only when one is set, so choosing a tab also
                // discards any tab waiting to be applied.
                if (viewModel.pendingItem.source.getValue() != null) {
                    viewModel.mutablePendingItem.setValue(null);
                }
                return Unit.INSTANCE;
            }
            default: {
                final String it = (String) p1;
                final StartActionPlanViewModel viewModel2 = this.viewModel;
                viewModel2.selectedTime.updateState(null, it);
                viewModel2.filterAndDisplayTasks(it);
                return Unit.INSTANCE;
            }
        }
    }
}
