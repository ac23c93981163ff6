/*
 * Click handler for one bottom-bar item, built with flags that say what kind of item it is. invoke
 * checks the flags in a fixed priority: selected, then isSync, isDrawer, isAdmin and
 * notificationsFlag. It acts on the first flag that is set; if none is set, it only logs that the
 * click was ignored. Navigation goes through the captured NavHostController, and permission checks
 * go through StatusFlags.
 */
package ui.home;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import kotlin.Unit;

import status.StatusFlags;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import elmemex.coolplanet.R;

public final class NavClickAction implements Function0 {
    public final boolean selected;

    public final int selectedIndex;

    public final int clickedIndex;

    public final Function1 onSelect;

    public final boolean isSync;

    public final Function0 onSync;

    public final boolean isDrawer;

    public final Function0 onDrawer;

    public final boolean isAdmin;

    public final StatusFlags permissions;

    public final NavHostController navController;

    public final Context context;

    public final boolean notificationsFlag;

    public final NavItem navItem;

    public NavClickAction(boolean selected, int selectedIndex, int clickedIndex, Function1 valueCallback, boolean isSync, Function0 composeFunction0, boolean isDrawer, Function0 composeFunction02, boolean isAdmin, StatusFlags statusFlags, NavHostController navigationHost, Context context, boolean notificationsFlag, NavItem navItem) {
        this.selected = selected;
        this.selectedIndex = selectedIndex;
        this.clickedIndex = clickedIndex;
        this.onSelect = valueCallback;
        this.isSync = isSync;
        this.onSync = composeFunction0;
        this.isDrawer = isDrawer;
        this.onDrawer = composeFunction02;
        this.isAdmin = isAdmin;
        this.permissions = statusFlags;
        this.navController = navigationHost;
        this.context = context;
        this.notificationsFlag = notificationsFlag;
        this.navItem = navItem;
    }

    @Override
    public final Object invoke() {
        // An item with several flags set runs only the first matching branch, so a selected item
        // never triggers sync, the drawer or navigation.
        if (this.selected) {
            // onSelect fires only on a real change. For example, selectedIndex 0 and clickedIndex
            // 2 calls onSelect(2), while clicking index 0 again only logs.
            if (this.selectedIndex != this.clickedIndex) {
                Function1 valueCallback = this.onSelect;
                // Autoboxed, so the Function1 receives an Integer.
                Integer numValueOf = this.clickedIndex;
                valueCallback.invoke(numValueOf);
            }
            Log.d("HomeScreen", "Home button (index " + this.clickedIndex + ") clicked and processed.");
        } else if (this.isSync) {
            this.onSync.invoke();
            Log.d("HomeScreen", "Sync button (index " + this.clickedIndex + ") clicked.");
        } else if (this.isDrawer) {
            this.onDrawer.invoke();
        } else if (this.isAdmin) {
            // Without USER_APPROVAL_LIST the current screen stays and a short toast shows the
            // permission-denied text.
            if (this.permissions.hasPermission("USER_APPROVAL_LIST")) {
                this.navController.navigate("user_list_screen", null, null);
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.permission_denied_message), 0).show();
            }
        } else if (this.notificationsFlag) {
            this.navController.navigate("notifications_screen", null, null);
        } else {
            Log.d("HomeScreen", this.navItem.label + " (index " + this.clickedIndex + ") is not the Home button. Click ignored.");
        }
        return Unit.INSTANCE;
    }
}
