/*
 * Wraps one of two behaviours behind a one-argument function chosen by the fixed kind value. Kind
 * 1 treats the argument as an optional Bundle, builds a fresh navigation controller and restores
 * its navigator state, back stack, destination-to-id map, saved back stack states and deep-link
 * flag from that bundle, returning the controller. Every other kind casts the argument to String,
 * shows it as a long toast and returns Unit.
 */
package app.checklist.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import navhost.NavControllerFactory
import navigation.BackStackEntryState

class ActionHandler(val context: Context, val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val error = value as String
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }
            1 -> {
                // Recreates a navigation controller and restores its saved state from the bundle
                val bundle = value as Bundle?
                val navController = NavControllerFactory.createNavController(context)
                if (bundle != null) {
                    // The class loader is set before any nested Bundle or parcelable list is read,
                    // so those values unparcel with the controller's class loader.
                    bundle.classLoader = navController.context.classLoader
                }
                val impl = navController.impl
                val backStackStates = impl.backStackStates
                if (bundle != null) {
                    // A missing key leaves the field null; the non-null assertion only runs after
                    // containsKey has confirmed the entry.
                    impl.navigatorStateToRestore =
                        if (bundle.containsKey("android-support-nav:controller:navigatorState"))
                            bundle.getBundle("android-support-nav:controller:navigatorState")!!
                        else null
                    impl.backStackToRestore =
                        if (bundle.containsKey("android-support-nav:controller:backStack"))
                            bundle.getParcelableArrayList<Bundle>("android-support-nav:controller:backStack")!!
                                .toTypedArray()
                        else null
                    // Cleared before filling, so only states read from this bundle remain.
                    backStackStates.clear()
                    // Both arrays are needed and are paired by position: destIds [5, 7] with ids
                    // ["a", ""] maps 5 to "a" and 7 to null, since an empty id is stored as null.
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds")
                        && bundle.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")!!
                        val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")!!
                        var index = 0
                        for (destId in destIds) {
                            val next = index + 1
                            impl.backStackMap.put(destId, if (ids[index] != "") ids[index] else null)
                            index = next
                        }
                    }
                    // Each listed id has its states under a key ending in ":id"; ids without that
                    // key are skipped, and each deque keeps the saved order of its entries.
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        for (id in bundle.getStringArrayList("android-support-nav:controller:backStackStates")!!) {
                            if (bundle.containsKey("android-support-nav:controller:backStackStates:$id")) {
                                val states = bundle.getParcelableArrayList<Bundle>(
                                    "android-support-nav:controller:backStackStates:$id"
                                )!!
                                val stateDeque = ArrayDeque<BackStackEntryState>(states.size)
                                for (state in states) {
                                    stateDeque.addLast(BackStackEntryState(state))
                                }
                                backStackStates.put(id, stateDeque)
                            }
                        }
                    }
                }
                if (bundle != null) {
                    val handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // A missing key reads as false with one default and true with the other
                    val deepLinkHandled: Boolean? =
                        if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            handled
                        }
                    // A missing flag, read as null above, ends up false.
                    navController.deepLinkHandled = deepLinkHandled ?: false
                }
                return navController
            }
            2 -> {
                val error = value as String
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }

            else -> {
                val error = value as String
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }
        }
        // Reached by every kind except 1, which returns the controller early.
        return Unit
    }
}
