/*
 * Click handler that forwards one selection to its target, with kind deciding the target's type.
 * Kind 0 hands a UserGroupDto to a Function1. Kind 1 selects a slot's start time on a
 * ChecklistItemDetailViewModel. Kind 2 passes the start time to a Function1. Any other kind calls
 * ChecklistViewModel.selectTimeSlot with it.
 */
package app.ui.components;

import app.checklist.ui.ChecklistItemDetailViewModel;
import app.checklist3.ChecklistViewModel;

public final class TimeSlotAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Untyped, because each kind casts target and argument itself; a mismatched pair fails with
     * ClassCastException only when clicked.
     */
    public final Object target;
    public final Object argument;

    public TimeSlotAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((kotlin.jvm.functions.Function1) target).invoke((elmemex.coolplanet.data.dto.UserGroupDto) argument);
                return kotlin.Unit.INSTANCE;
            case 1:
                ChecklistItemDetailViewModel checklistItemDetailViewModel = (ChecklistItemDetailViewModel) target;
                elmemex.coolplanet.data.dto.TimeSlotDisplayInfo timeSlotDisplayInfo = (elmemex.coolplanet.data.dto.TimeSlotDisplayInfo) argument;
                String startTime = timeSlotDisplayInfo.getStartTime();
                // The selected-slot state is set first, then updateSlotStatus and applyTimeFilter
                // run, in that order, with the same start time.
                checklistItemDetailViewModel.selectedTimeSlotState.setValue(startTime);
                checklistItemDetailViewModel.updateSlotStatus(startTime);
                checklistItemDetailViewModel.applyTimeFilter(startTime);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((kotlin.jvm.functions.Function1) target).invoke(((elmemex.coolplanet.data.dto.TimeSlotDisplayInfo) argument).getStartTime());
                return kotlin.Unit.INSTANCE;
            default:
                ((ChecklistViewModel) target).selectTimeSlot(((elmemex.coolplanet.data.dto.TimeSlotDisplayInfo) argument).getStartTime());
                return kotlin.Unit.INSTANCE;
        }
    }
}
