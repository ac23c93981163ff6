/*
 * Small actions on a StartActionPlanViewModel selected by kind: clearing the last action,
 * resetting the date selection and task list, creating a TaskMapper, or showing all tasks. Every
 * kind returns Unit except 3, which returns the new mapper.
 */
package app.tasks;

import flow.MutableValueFlow;

import util.Unit;

import collections.EmptyList;

import app.checklist2.TaskMapper;

import functions.ComposeFunction0;

public final class ViewModelAction implements ComposeFunction0 {
    public final int kind;
    public final StartActionPlanViewModel viewModel;

    public ViewModelAction(final StartActionPlanViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                this.viewModel.lastAction.setValue(null);
                return Unit.INSTANCE;
            }
            // Kinds 1 and 2 are identical: the selected date is cleared first, then allTasks is
            // replaced with the shared empty list.
            case 1: {
                final StartActionPlanViewModel p1 = this.viewModel;
                p1.selectedDate.setValue(null);
                final MutableValueFlow allTasks = p1.allTasks;
                allTasks.updateState(null, EmptyList.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                final StartActionPlanViewModel p2 = this.viewModel;
                p2.selectedDate.setValue(null);
                final MutableValueFlow allTasks2 = p2.allTasks;
                allTasks2.updateState(null, EmptyList.INSTANCE);
                return Unit.INSTANCE;
            }
            case 3: {
                final StartActionPlanViewModel viewModel = this.viewModel;
                return new TaskMapper(viewModel.gson, viewModel.userPrefs);
            }
            default: {
                final StartActionPlanViewModel p3 = this.viewModel;
                // taskItems takes the current allTasks value first, so updateProgress runs after
                // the displayed list has been replaced.
                p3.taskItems.setValue(p3.allTasks.getValue());
                p3.updateProgress();
                return Unit.INSTANCE;
            }
        }
    }
}
