package ui.home;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import util.Unit;

import permissions.StatusFlags;

import navigation.NavigationHost;

import functions.ComposeFunction0;
import functions.ValueCallback;

import elmemex.coolplanet.R;

/**
 * Click handler for one bottom bar item. The flags are checked in the order selected, sync,
 * drawer, admin, notifications, and only the first true one acts.
 */
public final class NavClickAction implements ComposeFunction0 {
    public final boolean selected;

    public final int selectedIndex;

    public final int clickedIndex;

    public final ValueCallback onSelect;

    public final boolean isSync;

    public final ComposeFunction0 onSync;

    public final boolean isDrawer;

    public final ComposeFunction0 onDrawer;

    public final boolean isAdmin;

    public final StatusFlags permissions;

    public final NavigationHost navController;

    public final Context context;

    public final boolean notificationsFlag;

    public final NavItem navItem;

    public NavClickAction(boolean selected, int selectedIndex, int clickedIndex, ValueCallback valueCallback, boolean isSync, ComposeFunction0 composeFunction0, boolean isDrawer, ComposeFunction0 composeFunction02, boolean isAdmin, StatusFlags statusFlags, NavigationHost navigationHost, Context context, boolean notificationsFlag, NavItem navItem) {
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
        if (this.selected) {
            // Clicking the already selected index skips the callback but still logs.
            if (this.selectedIndex != this.clickedIndex) {
                ValueCallback valueCallback = this.onSelect;
                // Autoboxed, so the ValueCallback receives an Integer.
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
            // Navigating here needs the USER_APPROVAL_LIST permission. Without it a short toast is
            // shown and the route stays unchanged.
            if (this.permissions.hasPermission("USER_APPROVAL_LIST")) {
                NavigationHost.navigate(this.navController, "user_list_screen");
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.permission_denied_message), 0).show();
            }
        } else if (this.notificationsFlag) {
            NavigationHost.navigate(this.navController, "notifications_screen");
        } else {
            // An item matching no flag is ignored and only logged.
            Log.d("HomeScreen", this.navItem.label + " (index " + this.clickedIndex + ") is not the Home button. Click ignored.");
        }
        return Unit.INSTANCE;
    }
}
