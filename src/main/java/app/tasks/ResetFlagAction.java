/*
 * Closes a confirmation prompt on the dashboard. It dismisses the confirmation, asks the
 * controller to refresh its data and hides the visible flag. Every kind runs the same three steps
 * in the same order and returns Unit, so kind does not change behaviour.
 */
package app.tasks;

import androidx.compose.runtime.MutableState;

import util.Unit;

import app.viewmodel.DashboardViewModel;

import functions.ComposeFunction0;

public final class ResetFlagAction implements ComposeFunction0 {
    public final int kind;
    public final DashboardViewModel controller;
    /**
     * Compose state owned by the caller; this action only ever writes false to it.
     */
    public final MutableState visible;

    public ResetFlagAction(final DashboardViewModel controller, final MutableState visible, int kind) {
        super();
        this.kind = kind;
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The flag is set false last. It is still true while these two controller calls
                // run, and it stays true if either of them throws.
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
            case 1: {
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
            case 2: {
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
            case 3: {
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
            case 4: {
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
            default: {
                this.controller.dismissConfirm();
                this.controller.refreshData();
                this.visible.setValue(false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
