package app.branch.status;

import app.navigation.SelectorLambda;

import functions.ComposeFunction0;

import navhost.NavigationHost;

import util.UnitValue;

// One class for several back and home navigation actions, chosen by actionType
public final class NavigationAction implements ComposeFunction0 {
    /**
     * Cases 0, 2, 5 and 7 pop the back stack. Cases 1, 3 and 6 go home with differing
     * SelectorLambda options, and 4 opens profile_screen.
     */
    public final int actionType;
    public final NavigationHost $navController$inlined;

    public NavigationAction(NavigationHost navController, int actionType) {
        this.actionType = actionType;
        this.$navController$inlined = navController;
    }

    @Override
    public final Object invoke() {
        switch (actionType) {
            case 0:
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
                NavigationHost.navigateTo(this.$navController$inlined, "profile_screen");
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
            // Any unlisted actionType, negative or above 7, lands here and navigates home instead
            // of failing.
            default:
                this.$navController$inlined.navigate("home_screen", new SelectorLambda(12));
                break;
        }
        return UnitValue.INSTANCE;
    }
}
