/*
 * Adds checklist images to a lazy list. Given a LazyListScope, invoke registers one item per
 * element of the captured list, each rendered by a ChecklistImageItems built from the captured
 * click callback, edit flag, item detail and action callback. The constructor used sets mode. Mode
 * chooses the ComposableLambda2, DispatchCallback and ListItemGetter selectors and the
 * ChecklistImageItems constructor; the rest of the path is the same.
 */
package app.zenvitix;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;

import app.menu.DispatchCallback;
import app.ui.components.ComposableLambda2;
import functions.ComposeFunction2;
import functions.ValueCallback;
import util.Unit;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistItemListBuilder implements ValueCallback {
    public final ArrayList items;
    public final ValueCallback onItemClick;
    public final ChecklistItemDetailData detail;
    public final boolean isEditable;
    public final ComposeFunction2 onItemAction;

    public final int mode;

    /**
     * The two constructors differ only in where isEditable and detail sit in the parameter list,
     * and that position alone decides the mode.
     */
    public ChecklistItemListBuilder(ArrayList items, ValueCallback onItemClick, boolean isEditable, ChecklistItemDetailData detail, ComposeFunction2 onItemAction) {
        super();
        this.mode = 0;
        this.items = items;
        this.onItemClick = onItemClick;
        this.isEditable = isEditable;
        this.detail = detail;
        this.onItemAction = onItemAction;
    }

    public ChecklistItemListBuilder(ArrayList items, ValueCallback onItemClick, ChecklistItemDetailData detail, boolean isEditable, ComposeFunction2 onItemAction) {
        super();
        this.mode = 1;
        this.items = items;
        this.onItemClick = onItemClick;
        this.detail = detail;
        this.isEditable = isEditable;
        this.onItemAction = onItemAction;
    }

    @Override
    public final Object invoke(Object scopeObj) {
        switch (mode) {
            case 0: {
                LazyListScope lazyListScope = (LazyListScope) scopeObj;
                lazyListScope.getClass();
                ComposableLambda2 keyLambda = new ComposableLambda2(19);
                ArrayList list = items;
                // The list size is read on each invoke, so an empty list adds no items. The second
                // and third arguments fill the key and contentType slots of LazyListScope.items,
                // so they decide how Compose tells items apart and reuses their slots.
                lazyListScope.items(list.size(), new DispatchCallback(9, keyLambda, list), new ListItemGetter(0, list), ComposableLambdaKt.composableLambdaInstance(2039820996, true, new ChecklistImageItems(list, onItemClick, isEditable, detail, onItemAction, 0)));
                return Unit.INSTANCE;
            }
            default: {
                LazyListScope lazyListScope = (LazyListScope) scopeObj;
                lazyListScope.getClass();
                ComposableLambda2 keyLambda = new ComposableLambda2(18);
                ArrayList list = items;
                lazyListScope.items(list.size(), new DispatchCallback(10, keyLambda, list), new ListItemGetter(1, list), ComposableLambdaKt.composableLambdaInstance(2039820996, true, new ChecklistImageItems(list, onItemClick, detail, isEditable, onItemAction)));
                return Unit.INSTANCE;
            }
        }
    }
}
