/*
 * Sorts either plain names or menu items by where they appear in a reference list, for use with
 * standard sort calls. The kind chosen at construction fixes which element type `compare` expects.
 * Passing the other type fails with `ClassCastException`.
 */
package app.ui.dialogs;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import elmemex.coolplanet.data.dto.MainMenuUiItem;

// Kind 0 orders names by their case-insensitive position in the list;
// other kinds order menu items by the position of their title, unknown titles last.
public final class ListOrderComparator implements Comparator {
    public final int kind;

    /**
     * This reference list is searched on every comparison, so each `compare` costs up to two
     * linear scans of it.
     */
    public final List order;

    public ListOrderComparator(List list, int kind) {
        this.kind = kind;
        this.order = list;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0: {
                String leftName = (String) left;
                List list = order;
                Iterator it = list.iterator();
                int leftIndex = 0;
                // Stops at the first case-insensitive match. A name absent from the list gets -1,
                // so unknown names sort before every listed one. With order [Admin, User],
                // comparing "user" (1) with "guest" (-1) returns a positive value, which puts
                // "guest" first.
                while (true) {
                    if (!it.hasNext()) {
                        leftIndex = -1;
                        break;
                    }
                    if (StringsKt.equals((String) it.next(), leftName, true)) {
                        break;
                    }
                    leftIndex++;
                }
                Integer leftValue = leftIndex;
                String rightName = (String) right;
                int rightIndex = -1;
                int position = 0;
                for (String item : (List<String>) list) {
                    if (StringsKt.equals(item, rightName, true)) {
                        rightIndex = position;
                        break;
                    }
                    position++;
                }
                return ComparisonsKt.compareValues(leftValue, Integer.valueOf(rightIndex));
            }
            default: {
                Integer maxValue = Integer.MAX_VALUE;
                List list = order;
                // `indexOf` relies on `equals`, so title matching here is case-sensitive, unlike
                // kind 0.
                int leftIndex = list.indexOf(((MainMenuUiItem) left).getTitle());
                // Missing titles map to `Integer.MAX_VALUE`. Two missing titles therefore compare
                // equal, and a stable sort such as `List.sort` keeps them in their input order.
                Integer leftValue = leftIndex == -1 ? maxValue : Integer.valueOf(leftIndex);
                int rightIndex = list.indexOf(((MainMenuUiItem) right).getTitle());
                return ComparisonsKt.compareValues(leftValue, rightIndex != -1 ? Integer.valueOf(rightIndex) : maxValue);
            }
        }
    }
}
