package ui.home;

import androidx.compose.material3.DrawerState;

import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;

import util.Unit;

import functions.ComposeFunction0;

/**
 * Launches a DrawerStateCoroutine on the scope: kind 0 passes id 8, and any other kind passes id
 * 1.
 */
public final class DrawerAction implements ComposeFunction0 {
    public final CoroutineScope scope;

    public final DrawerState drawerState;

    public final int actionKind;

    public DrawerAction(CoroutineScope coroutineScope, DrawerState drawerState, int actionKind) {
        this.actionKind = actionKind;
        this.scope = coroutineScope;
        this.drawerState = drawerState;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0: {
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(this.drawerState, null, 8);
                CoroutineLauncher.launch(this.scope, null, null, drawerStateCoroutine, 3);
                break;
            }
            default: {
                DrawerStateCoroutine drawerStateCoroutine2 = new DrawerStateCoroutine(this.drawerState, null, 1);
                CoroutineLauncher.launch(this.scope, null, null, drawerStateCoroutine2, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
