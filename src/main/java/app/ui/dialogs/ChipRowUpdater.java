/*
 * Re-runs `PermissionRow` with the arguments captured in its fields whenever Compose restarts that
 * row's recompose scope.
 */
package app.ui.dialogs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ChipRowUpdater implements Function2 {

    public final String title;
    public final boolean selected;

    public final Function1 onClick;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean showIcon;
    /**
     * `changed` and `changedNext` are the caller's original change masks, replayed on every
     * restart.
     */
    public final int changed;
    public final int changedNext;

    public ChipRowUpdater(String title, boolean selected, Function1 onClick, boolean enabled, boolean expanded, boolean showIcon, int changed, int changedNext) {
        this.title = title;
        this.selected = selected;
        this.onClick = onClick;
        this.enabled = enabled;
        this.expanded = expanded;
        this.showIcon = showIcon;
        this.changed = changed;
        this.changedNext = changedNext;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        Composer composer = (Composer) composerObject;
        // Throws `NullPointerException` if the flags argument is null; its value is not otherwise
        // used.
        changedFlags.getClass();
        Unit unit = Unit.INSTANCE;
        // Setting bit 0 forces the row to execute rather than be skipped. `updateChangedFlags`
        // then converts the stored mask into one that is valid for a restarted call.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UserPermissionsDialogKt.PermissionRow(this.title, this.selected, this.onClick, this.enabled, this.expanded, this.showIcon, composer, updatedFlags, this.changedNext);
        return unit;
    }
}
