package ui.home

import androidx.compose.material3.DrawerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Inside this body, close() resolves to the DrawerState member, since members win over extensions,
 * so it does not recurse.
 */
private suspend fun DrawerState.close() {
    close()
}

/**
 * Forwards to the suspending member open().
 */
private suspend fun DrawerState.openCoroutine() {
    open()
}

/**
 * Opens the drawer (id 8) or closes it (every other id: after a drawer item or the close icon).
 */
class DrawerStateCoroutine(
    private val drawerState: DrawerState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (id == 8) drawerState.openCoroutine() else drawerState.close()
    }
}
