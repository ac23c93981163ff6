/*
 * Composable top-app-bar content shared by two screens, chosen by the int mode. Mode 0 draws the
 * register screen's bar, and any other mode draws the about screen's bar with NavIconType.BACK.
 * Both remember a MenuActionHandler wrapping the NavController as the navigation callback, rebuilt
 * only when the controller instance changes. Both also pass the given action callback and its
 * enabled flag through to AppTopAppBar with an empty title.
 */
package app.register;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.menu.MenuActionHandler;

import app.ui.components.AppTopAppBarKt;
import app.ui.components.NavIconType;

import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    /**
     * Runs when the bar's action is pressed, and is passed through unchanged.
     */
    public final Function0 onAction;
    /**
     * Fixed at construction, so the bar sees a change in the enabled state only through a new
     * instance.
     */
    public final boolean actionEnabled;
    public final NavController navController;
    public final int switching_field;

    public ScreenContent(NavController navhost, Function0 lambdaref, boolean boolcondition, int i) {
        switching_field = i;
        actionEnabled = boolcondition;
        navController = navhost;
        onAction = lambdaref;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (switching_field) {
            case 0:
                Composer composerObj1 = (Composer)obj;
                int intValue = ((Integer)obj2).intValue();

                // Lets the composer skip the bar when nothing it depends on has changed, reusing
                // the last output.
                if (composerObj1.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2036361710, intValue, -1, "elmemex.coolplanet.ui.features.register.RegisterScreen.<anonymous>.<anonymous> (RegisterScreen.kt:102)");
                    }

                    // A different NavController instance forces a new handler, so the remembered
                    // callback always wraps the current controller.
                    boolean composerDirtyBool0 = composerObj1.changedInstance(navController);

                    Object rememberedObj1 = composerObj1.rememberedValue();

                    if (composerDirtyBool0 || rememberedObj1 == Composer.Companion.getEmpty()) {
                        // The handler is built with mode 4 here and 29 in the other branch, so
                        // each bar gets its own handler mode.
                        rememberedObj1 = (Function0) new MenuActionHandler(navController, 4);
                        composerObj1.updateRememberedValue(rememberedObj1);
                    }

                    // No navigation icon type is passed here, unlike the other branch. The
                    // trailing int arguments also differ between the two calls.
                    AppTopAppBarKt.AppTopAppBar(null, null, (Function0) rememberedObj1, "", null, onAction, actionEnabled, null, composerObj1, 3072, 915);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composerObj1.skipToGroupEnd();
                }

                return Unit.INSTANCE;

            default:
                Composer composer2 = (Composer)obj;
                int intValue2 = ((Integer)obj2).intValue();

                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1244529625, intValue2, -1, "elmemex.coolplanet.ui.features.about.AboutScreen.<anonymous>.<anonymous> (AboutScreen.kt:81)");
                    }

                    boolean composerDirtyBool1 = composer2.changedInstance(navController);

                    Object rememberedObj2 = composer2.rememberedValue();

                    if (composerDirtyBool1 || rememberedObj2 == Composer.Companion.getEmpty()) {
                        rememberedObj2 = (Function0) new MenuActionHandler(navController, 29);
                        composer2.updateRememberedValue(rememberedObj2);
                    }

                    // Passes NavIconType.BACK as the icon type, next to the remembered handler and
                    // the same action callback and flag as mode 0.
                    AppTopAppBarKt.AppTopAppBar(null, NavIconType.BACK, (Function0) rememberedObj2, "", null, onAction, actionEnabled, null, composer2, 3120, 913);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the bar drawn last time and does not touch the NavController.
                    composer2.skipToGroupEnd();
                }

                return Unit.INSTANCE;
        }
    }
}
