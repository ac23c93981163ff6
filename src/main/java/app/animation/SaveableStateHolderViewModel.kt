/*
 * Gives each saved-state handle a stable key, a random UUID stored on first use, and on clearing
 * drops that key's state from the weakly referenced SaveableStateHolder.
 */
package app.animation

import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class SaveableStateHolderViewModel(handle: SavedStateHandle) : ViewModel() {

    lateinit var saveableStateHolderRef: WeakReference<SaveableStateHolder>
    val holderKey: String = handle.get<String>("SaveableStateHolder_BackStackEntryKey")
        ?: run {
            val newKey = java.util.UUID.randomUUID().toString()
            handle.set("SaveableStateHolder_BackStackEntryKey", newKey)
            newKey
        }

    /**
     * Throws if saveableStateHolderRef was never assigned; a holder that was already collected is
     * skipped.
     */
    override fun onCleared() {
        val holder = saveableStateHolderRef.get()
        holder?.removeState(holderKey)
        saveableStateHolderRef.clear()
    }
}
