/*
 * LazyColumn content builder for the audit-date list. It reads the current list from the stores
 * state and declares one item per entry, each drawn by AuditDateItemContent with the other
 * captured values passed through.
 */
package app.tordara;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import app.menu.ListIndexAction;
import lambdas.ValueCallback;
import navigation.NavigationHost;
import util.EmptyResult;
import elmemex.coolplanet.data.dto.DisplayableAuditDate;

public final class TordaRaLazyListBuilder implements ValueCallback {
    public final String $action;
    public final boolean $isCurrentDate;
    public final String $name;
    public final NavigationHost $navigator;
    public final long $plan_id;
    public final State $stores;
    public final long $store_code;
    public final State $themeState;


    public TordaRaLazyListBuilder(State state, boolean z, NavigationHost navigator, long j, String str, String str2, long j2, State state2) {
        this.$stores = state;
        this.$isCurrentDate = z;
        this.$navigator = navigator;
        this.$plan_id = j;
        this.$action = str;
        this.$name = str2;
        this.$store_code = j2;
        this.$themeState = state2;
    }

    @Override
    public final Object invoke(Object obj) {

        LazyListScope $this$LazyColumn = (LazyListScope) obj;
        // getClass() throws NullPointerException if no scope is passed.
        $this$LazyColumn.getClass();

        List<DisplayableAuditDate> list = (List) this.$stores.getValue();

        // The list read once here gives both the item count and AuditDateItemContent's list, so
        // every index stays inside it. A null key keys items by position, and ListIndexAction
        // fills the content-type slot. The lambda key matches the trace key in
        // AuditDateItemContent.
        $this$LazyColumn.items(list.size(), null, new ListIndexAction(list, 2),
                ComposableLambdaKt.composableLambdaInstance(2039820996, true, new AuditDateItemContent(list, this.$isCurrentDate, this.$navigator, this.$plan_id, this.$action, this.$name, this.$store_code, this.$themeState)));
        return EmptyResult.INSTANCE;
    }
}
