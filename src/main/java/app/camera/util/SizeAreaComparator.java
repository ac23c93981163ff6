/*
 * Orders android.util.Size values by pixel area, ascending, or reversed when descending is true.
 */
package app.camera.util;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
    public final boolean descending;

    public SizeAreaComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public final int compare(java.lang.Object first, java.lang.Object second) {
        // Areas are computed in long so no product overflows; for example, 4000x3000 against
        // 1920x1080 gives signum 1.
        int comparisonResult = Long.signum(((long) (((Size) first).getWidth())) * ((long) (((Size) first).getHeight())) - ((long) (((Size) second).getWidth())) * ((long) (((Size) second).getHeight())));
        return descending ? -comparisonResult : comparisonResult;
    }
}
