/*
 * Returns the main activity's view-model factory, store or creation extras on each call, chosen by
 * the kind fixed at construction.
 */
package app.main

import elmemex.coolplanet.ui.main.MainActivity

// Supplies the activity's view-model factory, store or creation extras, chosen by kind.
class ActivityViewModelSource(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        // Kinds 3 and 4 repeat 0 and 1; any other value gets the creation extras.
        return when(kind) {
            0 -> this.activity.defaultViewModelProviderFactory
            1 -> this.activity.viewModelStore
            2 -> this.activity.defaultViewModelCreationExtras
            3 -> this.activity.defaultViewModelProviderFactory
            4 -> this.activity.viewModelStore
            else -> this.activity.defaultViewModelCreationExtras
        }
    }
}
