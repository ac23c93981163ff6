/*
 * Composable body that reads the home screen's user, selected index, syncing flag and theme from
 * Compose state and draws the bottom navigation bar through HomeScreenKt.bottomNavigationBar. It
 * remembers three callbacks in a fixed order. The first is a setter for the selected index. The
 * second is a permission-checked action that asks for confirmation by setting menuOpenState. The
 * third is a HomeViewModelAction of kind 3, which starts a connectivity check. Reading State
 * values during composition subscribes to them, so a change in any of the four states runs this
 * block again.
 */
package ui.home;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.ui.components.StateSetterLambda;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import androidx.navigation.NavHostController;

import status.StatusFlags;

import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.CompanyTheme;
import elmemex.coolplanet.data.dto.UserDto;

public final class HomeContentLambda implements Function2 {
    public final Context context;

    public final NavHostController navController;

    public final List navItems;

    public final StatusFlags scrollState;

    public final HomeViewModel viewModel;

    public final State userState;

    public final MutableState selectedIndex;

    public final State syncingState;

    public final State themeState;

    public final MutableState menuOpenState;

    public HomeContentLambda(Context context, NavHostController navigationHost, List list, StatusFlags statusFlags, HomeViewModel vm, State state, MutableState selectedIndex, State state2, State state3, MutableState menuOpenState) {
        this.context = context;
        this.navController = navigationHost;
        this.navItems = list;
        this.scrollState = statusFlags;
        this.viewModel = vm;
        this.userState = state;
        this.selectedIndex = selectedIndex;
        this.syncingState = state2;
        this.themeState = state3;
        this.menuOpenState = menuOpenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // shouldExecute receives whether the low two bits of the changed flags differ from 2,
        // together with bit 0. When it returns false, nothing is read or remembered and the whole
        // group is skipped.
        if (!composer.shouldExecute(((intValue & 3) != 2), intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1228410663, intValue, -1, "elmemex.coolplanet.ui.features.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:467)");
            }
            // These getValue calls run inside composition, which is what ties recomposition of
            // this block to those four states. A null theme fails later at getPrimaryColor.
            UserDto user = (UserDto) this.userState.getValue();
            int selectedIndex = ((Number) this.selectedIndex.getValue()).intValue();
            boolean isSyncing = ((Boolean) this.syncingState.getValue()).booleanValue();
            CompanyTheme theme = (CompanyTheme) this.themeState.getValue();
            MutableState mutableState = this.selectedIndex;
            // Remembered slots are matched by position, so the three rememberedValue reads must
            // stay in this order. This first slot has no key and is filled only once, while it is
            // still empty.
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new StateSetterLambda(mutableState, 10);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function1 onSelect = (Function1) objRememberedValue;
            StatusFlags statusFlags = this.scrollState;
            Context context = this.context;
            MutableState mutableState2 = this.menuOpenState;
            // The non-short-circuit | runs both changedInstance calls on every composition, so the
            // composer's record of both values stays current. The sync callback is rebuilt when
            // either the permissions object or the context is a different instance.
            boolean zChangedInstance = composer.changedInstance(statusFlags) | composer.changedInstance(context);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue2 == companion.getEmpty()) {
                final StatusFlags permissions = statusFlags;
                final Context toastContext = context;
                final MutableState confirmState = mutableState2;
                // A manual sync needs the MANUAL_SYNC permission; it then asks for confirmation.
                objRememberedValue2 = (Function0<Unit>) () -> {
                    if (permissions.hasPermission("MANUAL_SYNC")) {
                        confirmState.setValue(Boolean.TRUE);
                    } else {
                        Toast.makeText(toastContext, toastContext.getString(R.string.permission_denied_message), 0).show();
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(objRememberedValue2);
            }
            Function0 onMenuClick = (Function0) objRememberedValue2;
            HomeViewModel vm = this.viewModel;
            // Keyed on the view model instance, so a new HomeViewModel gets a fresh kind-3 action
            // rather than one bound to the old instance.
            boolean zChangedInstance2 = composer.changedInstance(vm);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new HomeViewModelAction(vm, 3);
                composer.updateRememberedValue(objRememberedValue3);
            }
            // The permission-checked lambda goes in as the seventh argument and the connectivity
            // action as the eleventh. The two trailing integers are the changed and default flags
            // for this call.
            HomeScreenKt.bottomNavigationBar(user, this.context, this.navController, this.navItems, selectedIndex, onSelect, onMenuClick, isSyncing, theme.getPrimaryColor_0d7_KjU(), this.scrollState, (Function0) objRememberedValue3, composer, 1073938432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
