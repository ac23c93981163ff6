/*
 * Restart lambda for TimeSlotsRowKt.TimeSlotsRow. It holds the slot list, a LocalTime, a date
 * string, the ChecklistItemDetailViewModel, the row's LazyListState and a float offset. When
 * Compose reruns that scope, it replays them with the new Composer.
 */
package app.ui.components;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.time.LocalTime;
import java.util.List;

import app.checklist.ui.ChecklistItemDetailViewModel;

public final class TimeSlotListContent implements kotlin.jvm.functions.Function2 {
    /**
     * Raw List, whose element type is not checked here.
     */
    public final List items;
    public final LocalTime time;
    public final String date;
    public final ChecklistItemDetailViewModel viewModel;
    public final LazyListState listState;
    public final float offset;
    public final int changedFlags;

    public TimeSlotListContent(List items, LocalTime time, String date, ChecklistItemDetailViewModel viewModel, LazyListState listState, float offset, int changedFlags) {
        this.items = items;
        this.time = time;
        this.date = date;
        this.viewModel = viewModel;
        this.listState = listState;
        this.offset = offset;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int intValue = ((Number) changedArg).intValue();
        List items = this.items;
        LocalTime time = this.time;
        String date = this.date;
        ChecklistItemDetailViewModel viewModel = this.viewModel;
        LazyListState listState = this.listState;
        float offset = this.offset;
        // The force bit is added so the rerun recomposes; changedArg is unboxed and then dropped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TimeSlotsRowKt.TimeSlotsRow(items, time, date, viewModel, listState, offset, (androidx.compose.runtime.Composer) composerArg, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
