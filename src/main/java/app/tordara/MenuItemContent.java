/*
 * Composable item body for the menu list: for each index it draws MenuItemRow with a remembered
 * MenuItemClickAction. The handler is created on first composition and again only when the user
 * state, store code, navigator, company id or plan code reports a change. Otherwise the same
 * instance is reused from the composer's slot.
 */
package app.tordara;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import java.util.List;

import app.menu.MenuKtKt;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import elmemex.coolplanet.data.dto.MenuItemData;

public final class MenuItemContent implements Function4 {
    public final List<MenuItemData> $items;
    public final int $companyId;
    public final NavHostController $navigator;
    public final String $planCode;
    public final String $storeCode;
    public final State $user;


    public MenuItemContent(List<MenuItemData> list, State state, String str, NavHostController navigator, int i, String str2) {
        this.$items = list;
        this.$user = state;
        this.$storeCode = str;
        this.$navigator = navigator;
        this.$companyId = i;
        this.$planCode = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {

        LazyItemScope $this$items = (LazyItemScope) obj;

        int index = ((Number) obj2).intValue();

        Composer $composer = (Composer) obj3;

        int $changed = ((Number) obj4).intValue();
        // Bits 2 and 4 (and 16 and 32 for the index) record whether the argument is the same or
        // different, and are filled in only when the caller left them clear.
        if ((($changed & 6) == 0) == true) {
            $changed |= ($composer.changed($this$items) ? 4 : 2);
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
            MenuItemData item = (MenuItemData) this.$items.get(index);
            $composer.startReplaceGroup(534366992);

            // Using | rather than || keeps every changed() call running, so the slot reads stay in
            // the same order on each pass.
            boolean invalid = $composer.changed(this.$user);

            invalid |= $composer.changed(this.$storeCode);
            invalid |= $composer.changedInstance(this.$navigator);
            invalid |= $composer.changed(this.$companyId);
            invalid |= $composer.changed(this.$planCode);

            Object next = $composer.rememberedValue();

            if (invalid || next == Composer.Companion.getEmpty()) {
                State userState = this.$user;
                String storeCode = this.$storeCode;
                NavHostController nav = this.$navigator;
                int companyId = this.$companyId;
                String planCode = this.$planCode;
                // Arguments bind by position to MenuItemClickAction(planCode, navigator,
                // companyId, storeCode, user). Here $storeCode lands in its $planCode and
                // $planCode in its $storeCode, so the route uses this $planCode as the store
                // segment and this $storeCode in the label.
                next = new MenuItemClickAction(storeCode, nav, companyId, planCode, userState);
                $composer.updateRememberedValue(next);

            }
            // The trailing 0 passes no known change state, so MenuItemRow compares its arguments
            // itself.
            MenuKtKt.MenuItemRow(item, (Function1) next, $composer, 0);
            $composer.endReplaceGroup();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
