/*
 * Composable item body for the branch status list. For each index it reads the branch item and
 * theme, then draws BranchStatusRow with a TordaRaClickAction kept in the composer's remembered
 * slot. The handler is rebuilt on first composition or when the name, navigator, plan id, store
 * code or date state reports a change. Because it holds the State rather than its value, the
 * handler reads the date at click time.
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
import elmemex.coolplanet.data.dto.DisplayableBranchStatus;

public final class TordaRaItemContent implements FourArgLambda {
    public final State $dateState;
    public final String $name;
    public final NavigationHost $navigator;
    public final long $plan_id;
    public final String $store_code;
    public final State $themeState;
    public final List<DisplayableBranchStatus> $stores;


    public TordaRaItemContent(List<DisplayableBranchStatus> list, String str, NavigationHost navigator, long j, String str2, State state, State state2) {
        this.$stores = list;
        this.$name = str;
        this.$navigator = navigator;
        this.$plan_id = j;
        this.$store_code = str2;
        this.$dateState = state;
        this.$themeState = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope $this$itemsIndexed = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer $composer = (Composer) obj3;
        int $changed = ((Number) obj4).intValue();
        // Bits 2 and 4 (and 16 and 32 for the index) record whether the argument is the same or
        // different, and are filled in only when the caller left them clear.
        if ((($changed & 6) == 0) == true) {
            $changed |= ($composer.changed($this$itemsIndexed) ? 4 : 2);
        }
        if ((($changed & 48) == 0) == true) {
            $changed |= ($composer.changed(index) ? 32 : 16);
        }
        // Only the masked value 146 (2 + 16 + 128, force bit 1 clear) lets shouldExecute skip; any
        // other value runs the body.
        if (($composer.shouldExecute(($changed & 147) != 146, $changed & 1)) == true) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, $changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            DisplayableBranchStatus item = (DisplayableBranchStatus) this.$stores.get(index);
            $composer.startReplaceGroup(1812491681);

            CompanyTheme currentTheme = (CompanyTheme) this.$themeState.getValue();

            // Every changed() call runs because | doesn't short-circuit, keeping slot reads in the
            // same order on each pass.
            boolean invalid = ($composer.changed(this.$name) | $composer.changedInstance(this.$navigator)) | $composer.changed(this.$plan_id);
            boolean invalid2 = $composer.changed(this.$store_code) | invalid;
            boolean invalid3 = invalid2 | $composer.changed(this.$dateState);

            Object next = $composer.rememberedValue();

            if (invalid3 || next == Composer.Companion.getEmpty()) {
                String originalName = this.$name;
                long originalPlanId = this.$plan_id;
                String originalStoreCode = this.$store_code;
                State originalDateState = this.$dateState;
                // Arguments bind by position to TordaRaClickAction(action, navigator, companyId,
                // storeCode, dateState). So $name becomes the action text that decides the Start
                // route, and $plan_id becomes the company id segment.
                next = new TordaRaClickAction(originalName, this.$navigator, originalPlanId, originalStoreCode, originalDateState);
                $composer.updateRememberedValue(next);
            }
            final ValueCallback finalAction = (ValueCallback) next;
            // The trailing 0 leaves the row's argument change state unknown, so the row compares
            // its arguments itself.
            TordaRaBranchesScreenKt.BranchStatusRow(currentTheme, item, finalAction, $composer, 0);
            $composer.endReplaceGroup();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reached when shouldExecute allows skipping; the group's previous output is kept.
            $composer.skipToGroupEnd();
        }
        return EmptyResult.INSTANCE;
    }
}
