/*
 * Turns a drawer menu entry into a no-argument callback that first navigates and then changes the
 * drawer. actionKind selects both the destination route and the code given to
 * DrawerStateCoroutine. That coroutine runs on the captured scope against the shared DrawerState.
 * navigate runs synchronously inside invoke, while the drawer coroutine is only launched and
 * finishes later.
 */
package ui.home;

import androidx.compose.material3.DrawerState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;

public final class NavigationAction implements Function0 {
    public final NavHostController navController;

    public final CoroutineScope scope;

    public final DrawerState drawerState;

    public final int actionKind;

    public NavigationAction(NavHostController navigationHost, CoroutineScope coroutineScope, DrawerState drawerState, int actionKind) {
        this.actionKind = actionKind;
        this.navController = navigationHost;
        this.scope = coroutineScope;
        this.drawerState = drawerState;
    }

    @Override
    public final Object invoke() {
        int kind = this.actionKind;
        NavHostController navController = this.navController;
        DrawerState drawerState = this.drawerState;
        CoroutineScope coroutineScope = this.scope;
        // Kinds 0 and 3 both open profile_screen but launch different coroutine codes, 0 and 5.
        // Any kind above 3 or below 0 opens about_screen/true with code 6.
        switch (kind) {
            case 0: {
                // Navigation is requested before launching, so the new screen opens even if the
                // scope is already cancelled and the drawer coroutine never runs.
                navController.navigate("profile_screen", null, null);
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 0);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
            case 1: {
                navController.navigate("home_screen", null, null);
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 2);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
            case 2: {
                navController.navigate("notifications_screen", null, null);
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 4);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
            case 3: {
                navController.navigate("profile_screen", null, null);
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 5);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
            default: {
                // The route carries its argument inline as a path segment, here the literal true.
                navController.navigate("about_screen/true", null, null);
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(drawerState, null, 6);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
