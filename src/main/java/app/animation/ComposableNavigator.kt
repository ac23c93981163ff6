package app.animation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import j5.j_2
import j5.k0_2
import j5.o0_2
import j5.p0_2
import j5.z
import app.animation.c_2
import app.animation.i_2

/**
 * Navigator for destinations declared as composables.
 */
@o0_2("composable")
public class ComposableNavigator : p0_2() {

    companion object

    public val popInProgress = mutableStateOf(false)

    override fun a(): z {
        return i_2(this, c_2.a)
    }

    override fun d(
        entries: List<j_2>,
        navOptions: k0_2?,
    ) {
        for (entry in entries) {
            val state = b()
            val backStack = state.e
            val transitions = state.c
            // Entries already on the back stack and still transitioning are skipped.
            if (transitions.value.any { it === entry } && backStack.value.any { it === entry }) {
                continue
            }
            // The current top entry joins the transitions too, so both entries animate.
            val previous = backStack.value.lastOrNull()
            if (previous != null) {
                transitions.value = transitions.value + previous
            }
            transitions.value = transitions.value + entry
            state.f(entry)
        }
        // Any navigation ends a pending pop.
        popInProgress.value = false
    }

    override fun e(
        popUpTo: j_2,
        savedState: Boolean,
    ) {
        b().e(popUpTo, savedState)
        // Set after popping so the UI can tell a pop from a push.
        popInProgress.value = true
    }

    public fun onTransitionFinished(entry: j_2) {
        val state = b()
        val transitions = state.c
        transitions.value = transitions.value - entry
        // The entry is removed from transitions before this check, and moves to STARTED only if found
        // in state.h.b.f.
        if (state.h.b.f.contains(entry)) {
            entry.b(Lifecycle.State.STARTED)
        }
    }

}
