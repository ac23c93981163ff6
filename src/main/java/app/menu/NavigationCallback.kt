package app.menu

import androidx.navigation.NavHostController

/**
 * The top bars' callbacks (ScreenContentLambda): each bar takes a pair, its back tag (0, 2, 5, 7,
 * 9, 11, 15, 17, 20, 22, 24, 26) popping the back stack and its home tag (1, 3, 6, 8, 10, 12, 16,
 * 21, 23, 25, 27) going to home_screen. The tags are MenuActionHandler's indices: it runs them.
 */
class NavigationCallback(private val navController: NavHostController, private val tag: Int) : () -> Unit {
    override fun invoke() {
        MenuActionHandler(navController, tag)()
    }
}
