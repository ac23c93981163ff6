/*
 * Sorts list elements for several screens through one Comparator, where classId picks both the
 * element type and the sort key: names of user groups or branches, time-slot start times,
 * checklist item order, submission times, map entry keys, sort keys, indexes, and branch status
 * names or completion. compare casts both arguments to the type its case expects, so using an id
 * with the wrong element type throws ClassCastException. Every case calls Kotlin's compareValues,
 * which puts a null key before any non-null key. The descending cases swap the arguments instead
 * of negating the result.
 */
package app.register;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;
import app.checklist.ui.ChecklistItemDetailViewModel;
import app.branch.status.DisplayableBranchStatus2;
import app.data.entity.SubmissionEntity;
import sort.IndexInfo;
import sort.SortKeyHolder;
import util.LastActionRecord;

import elmemex.coolplanet.data.dto.BranchDto;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.DisplayableAuditDate;
import elmemex.coolplanet.data.dto.DisplayableBranchStatus;
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo;
import elmemex.coolplanet.data.dto.UserGroupDto;

/**
 * A raw Comparator, so nothing checks at compile time that the list elements match the case that
 * classId selects.
 */
public final class SortComparator implements Comparator {
    // Selects which ordering this comparator applies.
    public final int classId;

    /**
     * Stores the id as given; an id with no case of its own falls through to the default
     * checklist-order rule.
     */
    public SortComparator(int i) {
        this.classId = i;
    }

    /**
     * Always selects case 19, newest submission first; the view model parameter only picks this
     * overload.
     */
    public SortComparator(ChecklistItemDetailViewModel checklistItemDetailViewModel) {
        this.classId = 19;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.classId) {
            case 21:
                return ComparisonsKt.compareValues(((UserGroupDto) left).getGroupName(), ((UserGroupDto) right).getGroupName());
            case 20:
                return ComparisonsKt.compareValues(((BranchDto) left).getBranchName(), ((BranchDto) right).getBranchName());
            // value is cast to Number and compared as a long, so Int and Long values can be mixed;
            // for example, values 5 and 9 sort as 9, then 5.
            case 18:
                // Descending by value.
                return ComparisonsKt.compareValues(((Number) ((LastActionRecord) right).value).longValue(), ((Number) ((LastActionRecord) left).value).longValue());
            // Both ids sort time slots by ascending start time.
            case 16:
            case 22:
                return ComparisonsKt.compareValues(((TimeSlotDisplayInfo) left).getStartTime(), ((TimeSlotDisplayInfo) right).getStartTime());
            case 12:
            case 17:
            // Ids 12 and 17, and any id without its own case (negatives included), sort checklist
            // items by ascending getOrder, with a null order first.
            default: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            // Ids 10, 8, 7, 14, 15, 6, 13, 9, 11, 4, 5 and 3 below all apply the same ascending
            // checklist-order rule as the default.
            case 10: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 8: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 7: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 14: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 15: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 6: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 13: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 9: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 11: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 19: {
                // Newest first; submissions without a parsable time count as 0.
                Long rightTimestamp = ChecklistItemDetailViewModel.parseToEpochMillis(((SubmissionEntity) right).submittedAt);
                // Worked example: left parses to 1000 ms and right cannot be parsed, so
                // rightMillis is 0 and compareValues(0, 1000) is negative, which places left first
                // and the unparsable submission last.
                long rightMillis = rightTimestamp != null ? rightTimestamp.longValue() : 0L;
                Long leftTimestamp = ChecklistItemDetailViewModel.parseToEpochMillis(((SubmissionEntity) left).submittedAt);
                return ComparisonsKt.compareValues(Long.valueOf(rightMillis), Long.valueOf(leftTimestamp != null ? leftTimestamp.longValue() : 0L));
            }
            case 4: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 5: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            case 3: {
                Integer order = ((ChecklistItemDetailData) left).getOrder();
                return ComparisonsKt.compareValues(order, ((ChecklistItemDetailData) right).getOrder());
            }
            // Keys are cast to Integer, so entries with any other key type fail here; ids 23 and
            // 24 both sort ascending by key.
            case 23:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) left).getKey(), (Integer) ((Map.Entry) right).getKey());
            case 24:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) left).getKey(), (Integer) ((Map.Entry) right).getKey());
            case 25:
                return ComparisonsKt.compareValues(((SortKeyHolder) left).key, ((SortKeyHolder) right).key);
            case 26:
                return ComparisonsKt.compareValues(((IndexInfo) left).index, ((IndexInfo) right).index);
            case 27: {
                // Case-insensitive by branch name in the default locale.
                String leftName = ((DisplayableBranchStatus2) left).branchName;
                Locale defaultLocale = Locale.getDefault();
                // branchName must be non-null, because toLowerCase is called on it directly; since
                // this uses the default locale, the order can vary with the device locale.
                String leftLower = leftName.toLowerCase(defaultLocale);
                String rightName = ((DisplayableBranchStatus2) right).branchName;
                Locale defaultLocale2 = Locale.getDefault();
                String rightLower = rightName.toLowerCase(defaultLocale2);
                return ComparisonsKt.compareValues(leftLower, rightLower);
            }
            case 28:
                // Descending by completion.
                return ComparisonsKt.compareValues(((DisplayableBranchStatus2) right).completedPercentage, ((DisplayableBranchStatus2) left).completedPercentage);
            // Same ascending branch-name order as case 20.
            case 0:
                return ComparisonsKt.compareValues(((BranchDto) left).getBranchName(), ((BranchDto) right).getBranchName());
            case 1:
                return ComparisonsKt.compareValues(((DisplayableBranchStatus) left).getBranchName(), ((DisplayableBranchStatus) right).getBranchName());
            case 2:
                // Ascending by whatever Comparable value getDate returns.
                return ComparisonsKt.compareValues(((DisplayableAuditDate) left).getDate(), ((DisplayableAuditDate) right).getDate());
        }
    }
}
