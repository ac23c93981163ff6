/*
 * Applies a selected value to a checklist item through the view model's updateItemState, as one of
 * two callbacks chosen by which constructor runs. Mode 0 takes a Uri and wraps it in a
 * ThrowableHandler, while mode 1 takes a String and wraps it in a DbQueryAction. Each skips the
 * update when no item id is stored.
 */
package app.checklist.ui;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.serializers.ThrowableHandler;
import app.checklist.DbQueryAction;
import function.ValueCallback;
import util.Unit;

public final class DrawingSelectionCallback implements ValueCallback {
    public final int mode;
    public final MutableState selectedItemId;
    public final MutableState busy;
    public final ChecklistItemDetailViewModel viewModel;

    /**
     * Mode 0: the first state is set false on each call and the second supplies the item id.
     */
    public DrawingSelectionCallback(MutableState mutableState, MutableState mutableState2, ChecklistItemDetailViewModel checklistItemDetailViewModel) {
        this.mode = 0;
        this.busy = mutableState;
        this.selectedItemId = mutableState2;
        this.viewModel = checklistItemDetailViewModel;
    }

    /**
     * Mode 1: the first state supplies the item id and the second is set false.
     */
    public DrawingSelectionCallback(MutableState mutableState, ChecklistItemDetailViewModel checklistItemDetailViewModel, MutableState mutableState2) {
        this.mode = 1;
        this.busy = mutableState;
        this.viewModel = checklistItemDetailViewModel;
        this.selectedItemId = mutableState2;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                String string = (String) object;
                String string2 = (String) this.busy.getValue();
                if (string2 != null) {
                    DbQueryAction action = new DbQueryAction(string, 8);
                    this.viewModel.updateItemState(string2, action);
                }
                // Both states are reset only after the id was read above, so the update still
                // receives it.
                this.selectedItemId.setValue(false);
                this.busy.setValue(null);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        Uri uri = (Uri) object;
        this.busy.setValue(false);
        String string = (String) this.selectedItemId.getValue();
        if (string != null) {
            ThrowableHandler handler = new ThrowableHandler(uri, 15);
            this.viewModel.updateItemState(string, handler);
        }
        return Unit.INSTANCE;
    }
}
