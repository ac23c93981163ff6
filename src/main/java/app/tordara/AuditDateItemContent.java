/*
 * Composable item body for a lazy list of audit dates. For each index it reads the item and the
 * current theme, and keeps one ActionPlanClickAction in the composer's remembered slot, rebuilding
 * it only when a captured value reports a change. TordaRaLazyListBuilder creates it with the same
 * list whose size sets the item count, so get(index) stays in range.
 */
package app.tordara;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import java.util.List;

import lambdas.FourArgLambda;
import lambdas.ValueCallback;
import navigation.NavigationHost;
import util.EmptyResult;
import elmemex.coolplanet.data.dto.CompanyTheme;
import elmemex.coolplanet.data.dto.DisplayableAuditDate;

/**
 * Content for one audit-date item. It renders TordaRaDateRow with a 1-based row number and a
 * remembered click handler.
 */
public final class AuditDateItemContent implements FourArgLambda {
    public final List<DisplayableAuditDate> $stores;
    public final String $action;
    public final boolean $isCurrentDate;
    public final String $name;
    public final NavigationHost $navigator;
    public final long $plan_id;
    public final long $store_code;
    public final State $themeState;


    public AuditDateItemContent(List<DisplayableAuditDate> list, boolean z, NavigationHost navigator, long j, String str, String str2, long j2, State state) {
        this.$stores = list;
        this.$isCurrentDate = z;
        this.$navigator = navigator;
        this.$plan_id = j;
        this.$action = str;
        this.$name = str2;
        this.$store_code = j2;
        this.$themeState = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {

        LazyItemScope $this$items = (LazyItemScope) obj;

        int index = ((Number) obj2).intValue();

        Composer $composer = (Composer) obj3;

        int $changed = ((Number) obj4).intValue();
        // Bits 2 and 4 record whether the scope argument is the same or different, and are filled
        // in only when the caller left both clear; bits 16 and 32 do the same for the index.
        if ((($changed & 6) == 0) == true) {
            $changed |= ($composer.changed($this$items) ? 4 : 2);
        }
        if ((($changed & 48) == 0) == true) {
            $changed |= ($composer.changed(index) ? 32 : 16);
        }
        // Skipping is possible only when the masked bits equal 146 (2 + 16 + 128: both arguments
        // the same, bit 128 set, force bit 1 clear); any other value makes shouldExecute run the
        // body.
        if (($composer.shouldExecute(($changed & 147) != 146, $changed & 1)) == true) {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key matches the key passed to composableLambdaInstance in
                // TordaRaLazyListBuilder.
                ComposerKt.traceEventStart(2039820996, $changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            DisplayableAuditDate item = (DisplayableAuditDate) this.$stores.get(index);
            $composer.startReplaceGroup(-1370348161);


            CompanyTheme currentTheme = (CompanyTheme) this.$themeState.getValue();
            int currentIndex = index + 1;

            // The non-short-circuit | makes every changed() call run on every pass, so each
            // composition reads and writes the same slots in the same order.
            boolean invalid = $composer.changed(this.$isCurrentDate) | $composer.changedInstance(this.$navigator);

            invalid |= $composer.changed(this.$plan_id);
            invalid |= $composer.changed(this.$action);
            invalid |= $composer.changed(this.$name);
            invalid |= $composer.changed(this.$store_code);

            Object next = $composer.rememberedValue();


            // The callback is rebuilt on first composition (empty slot) or when any captured input
            // changed; otherwise rows keep the same instance.
            if (invalid || next == Composer.Companion.getEmpty()) {
                long planId = this.$plan_id;
                boolean isCurrentDateVal = this.$isCurrentDate;
                NavigationHost nav = this.$navigator;
                long storeCode = this.$store_code;


                String actionVal = this.$action;
                String nameVal = this.$name;
                // Arguments bind by position to ActionPlanClickAction's constructor: $plan_id goes
                // into its $companyId, $action into $storeCode, $name into $planCode and
                // $store_code into $planId.
                next = new ActionPlanClickAction(isCurrentDateVal, nav, planId, actionVal, nameVal, storeCode);
                $composer.updateRememberedValue(next);
            }


            // The trailing 0 leaves every row parameter's change state unknown, so the row
            // compares its arguments itself.
            TordaRaScreens.TordaRaDateRow(currentTheme, item, currentIndex, (ValueCallback) next, $composer, 0);
            $composer.endReplaceGroup();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reached only when shouldExecute returned false; the group's previous output is kept.
            $composer.skipToGroupEnd();
        }
        return EmptyResult.INSTANCE;
    }
}
