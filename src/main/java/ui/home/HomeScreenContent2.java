package ui.home;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import util.Unit;

import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;

import navigation.NavigationHost;

import permissions.StatusFlags;

import elmemex.coolplanet.data.dto.UserDto;

/**
 * Restart block that calls bottomNavigationBar again with the arguments captured when the scope
 * was recorded.
 */
public final class HomeScreenContent2 implements ComposeFunction2 {
    public final UserDto user;

    public final Context context;

    public final NavigationHost navController;

    public final List navItems;

    public final int selectedIndex;

    public final ValueCallback onItemClick;

    public final ComposeFunction0 onNavClick;

    public final boolean syncing;

    public final long primaryColor;

    public final StatusFlags scrollState;

    public final ComposeFunction0 onSync;

    public final int changedFlags;

    public final int defaultFlags;

    public HomeScreenContent2(UserDto userDto, Context context, NavigationHost navigationHost, List list, int selectedIndex, ValueCallback valueCallback, ComposeFunction0 composeFunction0, boolean syncing, long primaryColor, StatusFlags statusFlags, ComposeFunction0 composeFunction02, int changedFlags, int defaultFlags) {
        this.user = userDto;
        this.context = context;
        this.navController = navigationHost;
        this.navItems = list;
        this.selectedIndex = selectedIndex;
        this.onItemClick = valueCallback;
        this.onNavClick = composeFunction0;
        this.syncing = syncing;
        this.primaryColor = primaryColor;
        this.scrollState = statusFlags;
        this.onSync = composeFunction02;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in bit 0 forces the bar's body to run again even if none of its arguments
        // changed.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        HomeScreenKt.bottomNavigationBar(this.user, this.context, this.navController, this.navItems, this.selectedIndex, this.onItemClick, this.onNavClick, this.syncing, this.primaryColor, this.scrollState, this.onSync, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
