/*
 * Orders TimeSlotDisplayInfo items by start time using compareValues, which puts a null start time
 * before any non-null one.
 */
package app.viewmodel;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo;

public final class TimeSlotStartComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TimeSlotDisplayInfo) obj).getStartTime(), ((TimeSlotDisplayInfo) obj2).getStartTime());
    }
}
