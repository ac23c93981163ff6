/*
 * One Comparator class whose comparatorId picks the sort key. The key can be a Pair's Long second
 * value, a submission time parsed to epoch milliseconds, a time-slot start, a branch name, item
 * order or task definition order. Each case casts both arguments, so pairing an id with the wrong
 * element type throws ClassCastException. All cases go through compareValues, which places null
 * before any non-null value.
 */
package app.checklist2;

import java.time.ZoneId;
import java.util.Comparator;

import kotlin.Pair;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import elmemex.coolplanet.data.dto.AuditSubmissionData;
import elmemex.coolplanet.data.dto.BranchDto;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.Task;
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo;

public final class SortComparator implements Comparator {
    // Selects which of the comparisons below this instance performs.
    public final int comparatorId;

    public SortComparator(int i) {
        this.comparatorId = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Ids 4 to 8 all compare ChecklistItemDetailData order the same way. Any id outside 0 to 9
        // falls to the default, which repeats the start-time comparison of id 2.
        switch (this.comparatorId) {
            case 0:
                return compareValues((Long) ((Pair) obj).getSecond(), (Long) ((Pair) obj2).getSecond());
            case 1: {
                AuditSubmissionData data = (AuditSubmissionData) obj;
                ZoneId colomboZone = DateTimeUtils.colomboZone;
                Long lParseSubmittedAt = DateTimeUtils.parseSubmittedAt(data.getSubmittedAt());
                // A missing or unparseable submittedAt counts as epoch 0, so it sorts ahead of
                // every submission with a later time.
                Long first = lParseSubmittedAt != null ? lParseSubmittedAt.longValue() : 0L;
                Long second = DateTimeUtils.parseSubmittedAt(((AuditSubmissionData) obj2).getSubmittedAt());
                return compareValues(first, second != null ? second.longValue() : 0L);
            }
            case 2:
                return compareValues(((TimeSlotDisplayInfo) obj).getStartTime(), ((TimeSlotDisplayInfo) obj2).getStartTime());
            case 3:
                return compareValues(((BranchDto) obj).getBranchName(), ((BranchDto) obj2).getBranchName());
            case 4: {
                Integer order = ((ChecklistItemDetailData) obj).getOrder();
                return compareValues(order, ((ChecklistItemDetailData) obj2).getOrder());
            }
            case 5: {
                Integer order2 = ((ChecklistItemDetailData) obj).getOrder();
                return compareValues(order2, ((ChecklistItemDetailData) obj2).getOrder());
            }
            case 6: {
                Integer order3 = ((ChecklistItemDetailData) obj).getOrder();
                return compareValues(order3, ((ChecklistItemDetailData) obj2).getOrder());
            }
            case 7: {
                Integer order4 = ((ChecklistItemDetailData) obj).getOrder();
                return compareValues(order4, ((ChecklistItemDetailData) obj2).getOrder());
            }
            case 8: {
                Integer order5 = ((ChecklistItemDetailData) obj).getOrder();
                return compareValues(order5, ((ChecklistItemDetailData) obj2).getOrder());
            }
            case 9:
                // Tasks with a null definition order sort first, through compareValues.
                return compareValues(((Task) obj).getDefinition().getOrder(), ((Task) obj2).getDefinition().getOrder());
            default:
                return compareValues(((TimeSlotDisplayInfo) obj).getStartTime(), ((TimeSlotDisplayInfo) obj2).getStartTime());
        }
    }
}
