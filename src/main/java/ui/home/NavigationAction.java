package ui.home;

import androidx.compose.material3.DrawerState;

import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;

import util.Unit;

import functions.ComposeFunction0;

import navigation.NavigationHost;

/**
 * Each kind navigates to one route and then launches a DrawerStateCoroutine on the scope, with a
 * different third argument per kind.
 */
public final class NavigationAction implements ComposeFunction0 {
    public final NavigationHost navController;

    public final CoroutineScope scope;

    public final DrawerState drawerState;

    public final int actionKind;

    public NavigationAction(NavigationHost navigationHost, CoroutineScope coroutineScope, DrawerState drawerState, int actionKind) {
        this.actionKind = actionKind;
        this.navController = navigationHost;
        this.scope = coroutineScope;
        this.drawerState = drawerState;
    }

    @Override
    public final Object invoke() {
        int kind = this.actionKind;
        NavigationHost navController = this.navController;
        DrawerState drawerState = this.drawerState;
        CoroutineScope coroutineScope = this.scope;
        // Kinds 0 and 3 both open profile_screen but pass different coroutine ids (0 and 5). Any
        // kind above 3 opens the about screen.
        switch (kind) {
            case 0: {
                NavigationHost.navigate(navController, "profile_screen");
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 0);
                // Navigation is requested before the drawer coroutine is launched, and invoke does
                // not wait for that coroutine.
                CoroutineLauncher.launch(coroutineScope, null, null, drawerStateCoroutine, 3);
                break;
            }
            case 1: {
                NavigationHost.navigate(navController, "home_screen");
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 2);
                CoroutineLauncher.launch(coroutineScope, null, null, drawerStateCoroutine, 3);
                break;
            }
            case 2: {
                NavigationHost.navigate(navController, "notifications_screen");
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 4);
                CoroutineLauncher.launch(coroutineScope, null, null, drawerStateCoroutine, 3);
                break;
            }
            case 3: {
                NavigationHost.navigate(navController, "profile_screen");
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 5);
                CoroutineLauncher.launch(coroutineScope, null, null, drawerStateCoroutine, 3);
                break;
            }
            default: {
                // The route carries the literal path argument true.
                NavigationHost.navigate(navController, "about_screen/true");
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 6);
                CoroutineLauncher.launch(coroutineScope, null, null, drawerStateCoroutine, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
