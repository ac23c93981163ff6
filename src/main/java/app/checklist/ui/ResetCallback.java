/*
 * Function0 callback that asks the checklist item detail view model to reload. The stored mode
 * selects a branch, but every mode makes the same reload call and returns Unit.
 */
package app.checklist.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ResetCallback implements Function0 {
    public final int mode;
    public final ChecklistItemDetailViewModel owner;

    public ResetCallback(ChecklistItemDetailViewModel checklistItemDetailViewModel, int mode) {
        this.mode = mode;
        this.owner = checklistItemDetailViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default: {
                this.owner.reload();
                return Unit.INSTANCE;
            }
            case 0: 
        }
        this.owner.reload();
        return Unit.INSTANCE;
    }
}
