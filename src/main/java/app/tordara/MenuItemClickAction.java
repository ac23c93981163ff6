/*
 * Click handler for a menu row. Only a user whose app flow is MANAGER_FLOW is sent to the store
 * audit screen; a missing user or any other flow makes the click do nothing. The route carries the
 * company id, the encoded store code and the encoded "planCode | description" label.
 */
package app.tordara;

import android.net.Uri;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;
import flow.AppFlow;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import elmemex.coolplanet.data.dto.MenuItemData;
import elmemex.coolplanet.data.dto.UserDto;

public final class MenuItemClickAction implements Function1 {
    public final int $companyId;
    public final NavHostController $navigator;
    public final String $planCode;
    public final String $storeCode;
    public final State $user;


    public MenuItemClickAction(String str, NavHostController navigator, int i, String str2, State state) {
        this.$planCode = str;
        this.$navigator = navigator;
        this.$companyId = i;
        this.$storeCode = str2;
        this.$user = state;
    }

    @Override
    public final Object invoke(Object obj) {
        MenuItemData menuItem = (MenuItemData) obj;
        // getClass() throws NullPointerException for a null item before any state is read.
        menuItem.getClass();

        UserDto currentUser = (UserDto) $user.getValue();

        AppFlow appFlow = null;

        if (currentUser != null) {
            appFlow = currentUser.getAppFlow();
        }

        if (appFlow == AppFlow.MANAGER_FLOW) {

            String action = menuItem.getDescription();
            String name = $planCode;

            // For plan code "P1" and description "Start" this gives "P1 | Start", which Uri.encode
            // sends as "P1%20%7C%20Start".
            String fullName = name + " | " + action;

            // The names are URL-encoded, so a "/" in them adds no path segment.
            String route = "store_audit_screen/" + $companyId + "/" + Uri.encode($storeCode) + "/" + Uri.encode(fullName);
            $navigator.navigate(route);
        }

        return Unit.INSTANCE;
    }
}
