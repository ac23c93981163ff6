package ui.home

import androidx.compose.material3.DrawerState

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
