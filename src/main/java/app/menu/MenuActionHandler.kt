package app.menu

import android.content.Context
import androidx.room.u1_2
import app.checklist.DbTransactionAction
import app.navigation.NoOpCallback
import j5.c0_2
import j5.i0_2
import j5.n_2

/**
 * Maps actionIndex to a single host action. Any index not listed falls through to host.d().
 */
class MenuActionHandler(
    val host: n_2,
    val actionIndex: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (actionIndex) {
            // These indices call the same host.d() as the else branch.
            0, 2, 4, 5, 7, 9, 11, 15, 17, 18, 19, 20, 22, 24, 26, 28 -> host.d()
            1 -> {
                host.b(
                    "home_screen",
                    ChecklistCallbackFactory(1),
                )
            }
            3 -> {
                host.b("home_screen", u1_2(1))
            }
            6 -> {
                host.b("home_screen", u1_2(13))
            }
            8 -> {
                host.b("home_screen", u1_2(14))
            }
            10 -> {
                host.b("home_screen", u1_2(15))
            }
            12 -> {
                host.b("home_screen", u1_2(26))
            }
            13 -> {
                // Enabled only when more than one non-graph destination is on the back stack.
                val callback = host.f
                // The flag is recomputed before callback.c runs, so that callback sees the current
                // back-stack state.
                callback.a = host.g && host.b.f.count { it.b !is c0_2 } > 1
                callback.c?.invoke()
            }
            14 -> {
                val context: Context = host.a
                val navigatorProvider = host.b.s
                // This is the only branch that returns a value other than Unit.
                return i0_2()
            }
            16 -> {
                host.b("home_screen", DbTransactionAction(20))
            }
            21 -> {
                host.b("home_screen", NoOpCallback(17))
            }
            23 -> {
                host.b("home_screen", NoOpCallback(18))
            }
            25 -> {
                host.b("home_screen", NoOpCallback(20))
            }
            27 -> {
                host.b("home_screen", NoOpCallback(22))
            }
            else -> host.d()
        }
        return Unit
    }
}
