/*
 * Adapts a drawer tap into a no-argument callback. Each invoke launches one DrawerStateCoroutine
 * on the captured scope, built around the same DrawerState, and returns Unit right away. The
 * actionKind fixed at construction picks which coroutine code is passed, so one class serves
 * several drawer buttons.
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

public final class DrawerAction implements Function0 {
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
        // Kind 0 builds the coroutine with code 8; every other value, including negatives, falls
        // to the default and uses code 1.
        switch (this.actionKind) {
            case 0: {
                DrawerStateCoroutine drawerStateCoroutine = new DrawerStateCoroutine(this.drawerState, null, 8);
                // launch returns at once, so the drawer state changes after invoke has returned,
                // and the job does not run if the scope has already been cancelled.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine);
                break;
            }
            default: {
                DrawerStateCoroutine drawerStateCoroutine2 = new DrawerStateCoroutine(this.drawerState, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) drawerStateCoroutine2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
