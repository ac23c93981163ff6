/*
 * A one-argument callback holding an ArrayList; every classId runs the same branch.
 */
package app.zenvitix;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ListItemGetter implements Function1 {
    public final int classId;
    public final ArrayList $allItems;

    public ListItemGetter(int i, ArrayList arrayList) {
        this.classId = i;
        this.$allItems = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch converts the Number argument to int, reads that element and returns null. An
        // index below 0 or at least size() throws IndexOutOfBoundsException, and a null argument
        // throws NullPointerException.
        switch (this.classId) {
            case 0:
                this.$allItems.get(((Number) obj).intValue());
                return null;
            case 1:
                this.$allItems.get(((Number) obj).intValue());
                return null;
            case 2:
                this.$allItems.get(((Number) obj).intValue());
                return null;
            default:
                this.$allItems.get(((Number) obj).intValue());
                return null;
        }
    }
}
