/*
 * For kinds 0 and 1, maps an index to a string key built from that element of items. For any other
 * kind, fills a LazyListScope with one entry per element of items.
 */
package app.checklist.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;

import app.zenvitix.ListItemGetter;
import app.ui.sync.ItemContentLambda;

public final class LazyItemsBuilder implements ba.c_2 {
    public final int kind;
    public final ArrayList items;

    public LazyItemsBuilder(int i, ArrayList arrayList) {
        this.kind = i;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                // Item key: the pair's second value followed by its first.
                int i = ((Integer) p0).intValue();
                ArrayList arrayList = this.items;
                // For example, b "7" and a "Q" give "7Q". Compose lazy lists reject duplicate
                // keys, so elements that produce equal strings would fail when used as keys.
                return "" + ((n9.i_2) arrayList.get(i)).b + ((n9.i_2) arrayList.get(i)).a;
            case 1:
                int i2 = ((Integer) p0).intValue();
                ArrayList arrayList2 = this.items;
                return "" + ((n9.i_2) arrayList2.get(i2)).b + ((n9.i_2) arrayList2.get(i2)).a;
            default:
                LazyListScope items = (LazyListScope) p0;
                ArrayList arrayList3 = this.items;
                // Passes null as the key and a ListItemGetter as the content-type function; the
                // item count is read once, when this runs.
                items.items(arrayList3.size(), null, new ListItemGetter(2, arrayList3), ComposableLambdaKt.composableLambdaInstance(802480018, true, new ItemContentLambda(arrayList3, 2)));
                return n9.v_2.a;
        }
    }
}
