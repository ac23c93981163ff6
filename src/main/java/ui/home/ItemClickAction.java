/*
 * Binds a one-argument callback to a fixed value so it can serve as a no-argument click handler.
 * actionKind only decides the cast: kind 0 treats the value as HomeItemData, and any other kind
 * treats it as MainMenuUiItem.
 */
package ui.home;

import kotlin.Unit;

import elmemex.coolplanet.data.dto.HomeItemData;
import elmemex.coolplanet.data.dto.MainMenuUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {
    public final Function1 action;

    public final Object value;

    public final int actionKind;

    public ItemClickAction(int actionKind, Function1 valueCallback, Object obj) {
        this.actionKind = actionKind;
        this.action = valueCallback;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0: {
                // A value of the other type throws ClassCastException here, before the callback
                // runs.
                HomeItemData value = (HomeItemData) this.value;
                this.action.invoke(value);
                break;
            }
            default: {
                MainMenuUiItem value2 = (MainMenuUiItem) this.value;
                this.action.invoke(value2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
