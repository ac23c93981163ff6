/*
 * Re-runs ProgressSection with the stored amount on the Composer passed to invoke. The flags come
 * from the stored changedFlags with the lowest bit (value 1) set and passed through
 * updateChangedFlags, never from the second argument.
 */
package app.checklist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AmountComposable implements ba.e_2 {
    public final double amount;
    public final int changedFlags;

    public AmountComposable(int i, double d) {
        this.amount = d;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChecklistItemDetailHeaderKt.ProgressSection(this.amount, composer, updateChangedFlags);
        return n9.v_2.a;
    }
}
