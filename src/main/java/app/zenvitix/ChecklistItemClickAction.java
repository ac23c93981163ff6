/*
 * Zero-argument click action that hands its stored title, item detail, change and action callbacks
 * and tab state to ChecklistItemDetailViewModel.handleItemClick, then returns Unit.
 */
package app.zenvitix;

import audit.ChecklistTab;
import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;
import util.Unit;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistItemClickAction implements ComposeFunction0 {
    public final String title;
    public final ChecklistItemDetailData detail;
    public final ValueCallback onChange;
    public final ComposeFunction2 onAction;
    public final ChecklistTab state;
    public final int mode;

    public ChecklistItemClickAction(String title, ChecklistItemDetailData detail, ValueCallback onChange, ComposeFunction2 onAction, ChecklistTab state, int mode) {
        super();
        this.mode = mode;
        this.title = title;
        this.detail = detail;
        this.onChange = onChange;
        this.onAction = onAction;
        this.state = state;
    }

    /**
     * The result of handleItemClick is not used; the click yields Unit unless that call throws.
     */
    @Override
    public final Object invoke() {
        // Every mode value, including any outside 0 and 1, reaches the same call with the same
        // arguments, so changing mode alone changes nothing.
        switch (mode) {
            case 0:
                ChecklistItemDetailViewModel.handleItemClick(title, detail, onChange, onAction, state);
                return Unit.INSTANCE;
            case 1:
                ChecklistItemDetailViewModel.handleItemClick(title, detail, onChange, onAction, state);
                return Unit.INSTANCE;
            default:
                ChecklistItemDetailViewModel.handleItemClick(title, detail, onChange, onAction, state);
                return Unit.INSTANCE;
        }
    }
}
