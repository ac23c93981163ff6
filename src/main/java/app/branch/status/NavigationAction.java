/*
 * Runs one of several navigation actions on a captured NavHostController, chosen by actionType.
 * Types 0, 2, 5 and 7 pop the back stack. Type 4 opens profile_screen. Types 1, 3 and 6, and every
 * other value, navigate to home_screen with a SelectorLambda built with 4, 6, 10 or 12.
 */
package app.branch.status;

import app.navigation.SelectorLambda;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// One class for several back and home navigation actions, chosen by actionType
public final class NavigationAction implements Function0<Unit> {
    /**
     * Fixed at construction, so each instance always performs the same action.
     */
    public final int actionType;
    public final NavHostController $navController$inlined;

    public NavigationAction(NavHostController navController, int actionType) {
        this.actionType = actionType;
        this.$navController$inlined = navController;
    }

    @Override
    public final Unit invoke() {
        switch (actionType) {
            case 0:
                // The boolean returned by popBackStack is ignored, so an empty back stack is not
                // reported.
                this.$navController$inlined.popBackStack();
                break;
            case 1:
                this.$navController$inlined.navigate("home_screen", new SelectorLambda(4));
                break;
            case 2:
                this.$navController$inlined.popBackStack();
                break;
            case 3:
                this.$navController$inlined.navigate("home_screen", new SelectorLambda(6));
                break;
            case 4:
                this.$navController$inlined.navigate("profile_screen");
                break;
            case 5:
                this.$navController$inlined.popBackStack();
                break;
            case 6:
                this.$navController$inlined.navigate("home_screen", new SelectorLambda(10));
                break;
            case 7:
                this.$navController$inlined.popBackStack();
                break;
            // Any value outside 0 to 7, including negative values, goes to home_screen with
            // SelectorLambda(12).
            default:
                this.$navController$inlined.navigate("home_screen", new SelectorLambda(12));
                break;
        }
        return Unit.INSTANCE;
    }
}
