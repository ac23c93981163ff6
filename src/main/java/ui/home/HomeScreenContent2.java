/*
 * Holds every argument of one HomeScreenKt.bottomNavigationBar call and, when invoked with a
 * Composer, makes that same call again with those values. The Integer argument is unboxed and
 * ignored. Only the composer comes from the caller; all other inputs, including both callbacks and
 * the color, are fixed at construction.
 */
package ui.home;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import androidx.navigation.NavHostController;

import status.StatusFlags;

import elmemex.coolplanet.data.dto.UserDto;

public final class HomeScreenContent2 implements Function2 {
    public final UserDto user;

    public final Context context;

    public final NavHostController navController;

    public final List navItems;

    public final int selectedIndex;

    public final Function1 onItemClick;

    public final Function0 onNavClick;

    public final boolean syncing;

    /**
     * Packed color value, passed through unchanged as the bar's ninth argument.
     */
    public final long primaryColor;

    public final StatusFlags scrollState;

    public final Function0 onSync;

    /**
     * changedFlags is ORed with 1 before updateChangedFlags, so bit 0 is set in every replayed
     * call. defaultFlags goes through updateChangedFlags without that bit.
     */
    public final int changedFlags;

    public final int defaultFlags;

    public HomeScreenContent2(UserDto userDto, Context context, NavHostController navigationHost, List list, int selectedIndex, Function1 valueCallback, Function0 composeFunction0, boolean syncing, long primaryColor, StatusFlags statusFlags, Function0 composeFunction02, int changedFlags, int defaultFlags) {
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
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        HomeScreenKt.bottomNavigationBar(this.user, this.context, this.navController, this.navItems, this.selectedIndex, this.onItemClick, this.onNavClick, this.syncing, this.primaryColor, this.scrollState, this.onSync, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
