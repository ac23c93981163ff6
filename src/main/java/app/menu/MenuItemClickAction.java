/*
 * Binds a click handler to one menu item so it can be run later with no arguments: invoking it
 * passes the stored item to the stored callback and returns Unit.
 */
package app.menu;

import functions.ComposeFunction0;
import functions.ValueCallback;
import util.Unit;
import elmemex.coolplanet.data.dto.MenuItemData;

public final class MenuItemClickAction implements ComposeFunction0 {
    public final int mode;
    public final ValueCallback action;
    public final MenuItemData arg;

    public MenuItemClickAction(ValueCallback action, MenuItemData arg, int mode) {
        this.mode = mode;
        this.action = action;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Every mode value ends in the same action.invoke(arg) call, so the result never depends
        // on mode.
        switch (mode) {
            case 0:
                {
                    this.action.invoke(this.arg);
                    break;
                }
            default:
                {
                    this.action.invoke(this.arg);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
