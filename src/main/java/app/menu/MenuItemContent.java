/*
 * Turns a menu item and its callback into a composable body that Compose can call again with a
 * Composer, drawing a menu row in mode 0 and a layer row in any other mode. The changed flags
 * captured at construction are reused on each call, and the second argument of invoke is ignored.
 */
package app.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.tordara.LayerListScreen;

import functions.MenuItemContentFunction;
import functions.ValueCallback;

import util.Unit;

import elmemex.coolplanet.data.dto.MenuItemData;

public final class MenuItemContent implements MenuItemContentFunction {
    public final int mode;
    public final MenuItemData item;
    public final ValueCallback callback;
    /**
     * Change-tracking bits captured when the object was built; invoke reads these rather than the
     * incoming changedObject.
     */
    public final int $changed;

    public MenuItemContent(MenuItemData menuItemData, ValueCallback valueCallback, int changed, int mode) {
        this.mode = mode;
        this.item = menuItemData;
        this.callback = valueCallback;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int mode = this.mode;
        Composer composer = (Composer) composerObject;
        switch (mode) {
            case 0:
                {
                    // The lowest bit is set before the captured bits are normalised through
                    // updateChangedFlags, so the re-run gets the original flags with that bit
                    // forced on.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    MenuItemViews.menuItem(this.item, this.callback, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    LayerListScreen.layerItem(this.item, this.callback, composer, updateChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
