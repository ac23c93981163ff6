package app.menu

import androidx.navigation.NavHostController

/**
 * The top bars' callbacks (ScreenContentLambda): each bar takes a pair, its back tag (0, 2, 5, 7,
 * 9, 11, 15, 17, 20, 22, 24, 26) popping the back stack and its home tag (1, 3, 6, 8, 10, 12, 16,
 * 21, 23, 25, 27) going to home_screen, popping up to it, as one top entry.
 */
class NavigationCallback(private val navController: NavHostController, private val tag: Int) : () -> Unit {
    override fun invoke() {
        when (tag) {
            1, 3, 6, 8, 10, 12, 16, 21, 23, 25, 27 -> navController.navigate("home_screen") {
                popUpTo("home_screen")
                launchSingleTop = true
                restoreState = false
            }
            else -> navController.popBackStack()
        }
    }
}
