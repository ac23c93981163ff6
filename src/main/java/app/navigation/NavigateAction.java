package app.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0<Unit> {
    public final NavController mNavigator;

    public final int mRouteIndex;

    public NavigateAction(NavController iNavigationHost, int i) {
        mRouteIndex = i;
        mNavigator = iNavigationHost;
    }

    @Override
    public Unit invoke(){
        // Indexes 0-8 each pick a fixed destination. Any other value, including negatives, pops
        // the back stack instead.
        switch (mRouteIndex) {
            case 0:
                // The login screen leaves the back stack, so home stands alone on it; a logout pops the
                // whole graph and opens login_screen afresh.
                mNavigator.navigate("home_screen", options -> {
                    options.popUpTo("login_screen", popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                    return Unit.INSTANCE;
                });
                break;
            case 1:
                // Cases 1 and 2 navigate with no options callback. The trailing /false is part of
                // the route string.
                mNavigator.navigate("about_screen/false");
                break;
            case 2:
                mNavigator.navigate("register_screen/false");
                break;
            case 3:
                mNavigator.navigate("login_screen", new NoOpCallback(26));
                break;
            case 4:
                mNavigator.navigate("home_screen", new NoOpCallback(27));
                break;
            case 5:
                mNavigator.navigate("home_screen", new NoOpCallback(29));
                break;
            case 6:
                // Cases 6-8 configure options through SelectorLambda branches 2, 0 and 1.
                mNavigator.navigate("user_list_screen", new SelectorLambda(2));
                break;
            case 7:
                mNavigator.navigate("home_screen", new SelectorLambda(0));
                break;
            case 8:
                mNavigator.navigate("home_screen", new SelectorLambda(1));
                break;
            default:
                mNavigator.popBackStack();
                break;
        }
        return Unit.INSTANCE;
    }
}
