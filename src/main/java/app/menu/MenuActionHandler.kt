package app.menu

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import app.navigation.NoOpCallback
import app.navigation.SelectorLambda

/**
 * Maps actionIndex to a single host action. Any index not listed falls through to host.popBackStack().
 * The home options blocks the recovered code named androidx.room.u1_2 / ChecklistCallbackFactory
 * (missing) are SelectorLambda's "pop up to home_screen, single top" block.
 */
class MenuActionHandler(
    val host: NavController,
    val actionIndex: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (actionIndex) {
            // These indices call the same host.popBackStack() as the else branch.
            0, 2, 4, 5, 7, 9, 11, 15, 17, 18, 19, 20, 22, 24, 26, 28 -> host.popBackStack()
            1 -> {
                host.navigate(
                    "home_screen",
                    SelectorLambda(0) as NavOptionsBuilder.() -> Unit,
                )
            }
            3 -> {
                host.navigate("home_screen", SelectorLambda(0) as NavOptionsBuilder.() -> Unit)
            }
            6 -> {
                host.navigate("home_screen", SelectorLambda(0) as NavOptionsBuilder.() -> Unit)
            }
            8 -> {
                host.navigate("home_screen", SelectorLambda(0) as NavOptionsBuilder.() -> Unit)
            }
            10 -> {
                host.navigate("home_screen", SelectorLambda(0) as NavOptionsBuilder.() -> Unit)
            }
            12 -> {
                host.navigate("home_screen", SelectorLambda(0) as NavOptionsBuilder.() -> Unit)
            }
            13 -> {
                // Enabled only when more than one non-graph destination is on the back stack:
                // NavController recomputes its back callback's flag (NavHost keeps it enabled).
                host.enableOnBackPressed(true)
            }
            14 -> {
                // This is the only branch that returns a value other than Unit: the controller's
                // NavInflater (over its context and navigator provider).
                return host.navInflater
            }
            16 -> {
                host.navigate("home_screen", SelectorLambda(4) as NavOptionsBuilder.() -> Unit)
            }
            21 -> {
                host.navigate("home_screen", NoOpCallback(17))
            }
            23 -> {
                host.navigate("home_screen", NoOpCallback(18))
            }
            25 -> {
                host.navigate("home_screen", NoOpCallback(20))
            }
            27 -> {
                host.navigate("home_screen", NoOpCallback(22))
            }
            else -> host.popBackStack()
        }
        return Unit
    }
}
