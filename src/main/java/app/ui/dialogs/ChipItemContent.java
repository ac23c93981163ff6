/*
 * Renders one row of a lazily built permission list. `invoke` takes the item at the given index
 * and checks whether it is marked in the shared selection map under this group's key. It then
 * draws the item with `PermissionRow`. The click callback comes from `toggleAction` and is kept in
 * the composer's remembered slot across recompositions, so it is rebuilt only when one of its
 * inputs changes. The `Object` overload unboxes the lazy-list arguments and forwards them to the
 * typed overload.
 */
package app.ui.dialogs;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ChipItemContent implements Function4 {

    public final List items;

    public final String groupKey;
    public final boolean multiSelect;

    /**
     * Holds a map from group key to a map from item to `Boolean`. It is read here to decide
     * `selected` and is passed to `toggleAction` when the callback is built.
     */
    public final MutableState selectionState;

    public ChipItemContent(List items, String groupKey, boolean multiSelect, MutableState selectionState) {
        this.items = items;
        this.groupKey = groupKey;
        this.multiSelect = multiSelect;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        int dirty;
        // Bits 1 and 2 of `changed` (mask 6) describe the scope argument. When the caller has not
        // set them, the composer is asked and the answer is recorded as 4 for changed or 2 for
        // same. Bits 4 and 5 (mask 48) do the same for `index`, using 32 and 16.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when the masked dirty bits equal 146, which means both
        // arguments are known to be unchanged and no forced run was requested. Bit 0 is passed
        // along so `shouldExecute` can honour a forced recomposition.
        if (!composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
        }
        String item = (String) this.items.get(index);
        composer.startReplaceGroup(-1851011221);
        // The match is case-sensitive, so "All items" sets `isAll` but "all items" does not.
        boolean isAll = StringsKt.contains(item, "All", false);
        Map selections = (Map) this.selectionState.getValue();
        String key = this.groupKey;
        Map groupSelections = (Map) selections.get(key);
        // A missing group or a missing item reads as not selected; for example, an empty selection
        // map gives `selected` = false.
        Boolean selectedValue = groupSelections != null ? (Boolean) groupSelections.get(item) : null;
        boolean selected = selectedValue != null ? selectedValue.booleanValue() : false;
        // The non-short-circuit `|` makes every `changed` call run, so the composer records all
        // four values on each pass, even after one of them already reports a change.
        boolean inputsChanged = composer.changed(this.multiSelect) | composer.changed(key) | composer.changed(isAll) | composer.changed(item);
        Object remembered = composer.rememberedValue();
        if (inputsChanged || remembered == Composer.Companion.getEmpty()) {
            remembered = PermissionToggleActionKt.toggleAction(this.multiSelect, this.groupKey, item, isAll, this.selectionState);
            composer.updateRememberedValue(remembered);
        }
        // The row receives `multiSelect` in fourth position, followed by the fixed flags false and
        // true.
        UserPermissionsDialogKt.PermissionRow(item, selected, (Function1) remembered, this.multiSelect, false, true, composer, 196608, 16);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
