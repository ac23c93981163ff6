/*
 * Builds a checkbox handler that does nothing unless canEdit is true; otherwise it copies the
 * nested map, updates one group and writes a new map back to state, so observers see a change.
 */
package app.ui.dialogs

import androidx.compose.runtime.MutableState

fun toggleAction(
    canEdit: Boolean,
    gKey: String,
    iKey: String,
    isAll: Boolean,
    state: MutableState<Map<String, Map<String, Boolean>>>
) = { checked: Boolean ->
    if (canEdit) {
    val m = state.value.toMutableMap()
    val g = m[gKey]?.toMutableMap() ?: mutableMapOf()

    if (!isAll) {
        g[iKey] = checked

        val allKey = g.keys.find { it.startsWith("All") }

        if (allKey != null) {

            val groupStateWithoutAll = g
                .filterKeys { k -> k != gKey && k != allKey }

            val someUnchecked = groupStateWithoutAll
                .values
                .any { !it }

            // For example, take {All:false, a:true, b:false} and check b: no other item is
            // unchecked, so All becomes true.
            g[allKey] = checked && !someUnchecked
        }
    } else {
        g.keys.toList().forEach {
            if (it != gKey) g[it] = checked
        }
    }

    m[gKey] = g
    state.value = m
    }
}
