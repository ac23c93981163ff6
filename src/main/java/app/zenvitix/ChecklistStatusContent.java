/*
 * Works as a two-argument callback. invoke takes a Composer and an Integer, ignores the Integer's
 * value, and forwards the captured values to tordaRaReviewTabButtons with one updated mask.
 */
package app.zenvitix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import audit.ChecklistTab;
import ba.Function1;
import ba.Function2;
import util.Unit;

/**
 * Replays tordaRaReviewTabButtons with the captured view mode, page count, pager state and
 * count callback.
 */
public final class ChecklistStatusContent implements Function2 {
    public final ChecklistTab $viewMode;
    public final int $pageCount;
    /**
     * $pagerState is a plain int captured by value, so a later change to the caller's value does
     * not reach this object.
     */
    public final int $pagerState;
    public final Function1 $statusCountList;
    public final int $$changed;

    public ChecklistStatusContent(ChecklistTab checklistTab, int i, int i2, Function1 valueCallback, int i3) {
        this.$viewMode = checklistTab;
        this.$pageCount = i;
        this.$pagerState = i2;
        this.$statusCountList = valueCallback;
        this.$$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the only mask before updateChangedFlags; for example, a captured 4
        // becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TordaRaComposables.tordaRaReviewTabButtons(this.$viewMode, this.$pageCount, this.$pagerState, this.$statusCountList, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
