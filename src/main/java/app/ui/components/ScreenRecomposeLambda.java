/*
 * Stores the full argument list of one DelegationDialog.showDialog call and replays it with the
 * same values each time it is invoked with a composer. kind selects a switch branch, but both
 * branches make the identical call, so every kind behaves the same. The second invoke argument is
 * never read, and the result is always Unit.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.time.LocalDate;
import java.util.List;

public final class ScreenRecomposeLambda implements Function2 {
    public final int kind;
    public final boolean expanded;
    public final Function0 onDismiss;
    public final List items;
    public final List selectedItems;
    public final LocalDate date;
    public final boolean highlighted;
    public final String title;
    public final c_2 onSelect;
    public final c_2 onCancel;
    public final c_2 onConfirm;
    public final int changedFlags;

    /**
     * The parameter order differs from the field order: kind comes last, after changedFlags.
     */
    public ScreenRecomposeLambda(boolean expanded, Function0 onDismiss, List items, List selectedItems, LocalDate date, boolean highlighted, String title, c_2 onSelect, c_2 onCancel, c_2 onConfirm, int changedFlags, int kind) {
        this.kind = kind;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.items = items;
        this.selectedItems = selectedItems;
        this.date = date;
        this.highlighted = highlighted;
        this.title = title;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object obj) {
        int i = this.kind;
        Composer composer = (Composer) composerArg;
        switch (i) {
            case 0:
                // Bit 0 is ORed into the saved flags before updateChangedFlags processes them, for
                // example 4 becomes 5.
                DelegationDialog.showDialog(this.expanded, this.onDismiss, this.items, this.selectedItems, this.date, this.highlighted, this.title, this.onSelect, this.onCancel, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                DelegationDialog.showDialog(this.expanded, this.onDismiss, this.items, this.selectedItems, this.date, this.highlighted, this.title, this.onSelect, this.onCancel, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
