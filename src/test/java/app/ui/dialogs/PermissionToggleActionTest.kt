/*
 * Plain JUnit test with no Android runtime. toggleAction takes a flag, a group, an entry, an
 * is-All flag and the MutableState, and returns a (Boolean) -> Unit. Calling that function writes
 * a new map for the group into the shared state, and the tests read it back from state.value.
 */
package app.ui.dialogs

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test

/** Ticking permissions in the user-permissions dialog: the group's "All" entry follows its items. */
class PermissionToggleActionTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from View ticked, Edit
     * unticked and All off.
     */
    private val state = mutableStateOf(
        mapOf("Checklist" to mapOf("All Checklist" to false, "View" to true, "Edit" to false))
    )

    @Test
    fun tickingTheLastItemTicksAllAndUntickingClearsIt() {
        // Edit is the only unticked item, so ticking it leaves every item ticked and All turns on.
        toggleAction(true, "Checklist", "Edit", false, state)(true)
        assertEquals(mapOf("All Checklist" to true, "View" to true, "Edit" to true), state.value["Checklist"])

        // Unticking View clears All, while Edit stays ticked.
        toggleAction(true, "Checklist", "View", false, state)(false)
        assertEquals(mapOf("All Checklist" to false, "View" to false, "Edit" to true), state.value["Checklist"])
    }

    @Test
    fun tickingAllSetsEveryEntryAndAReadOnlyDialogChangesNothing() {
        // With the fourth argument true, ticking All sets every entry in the group.
        toggleAction(true, "Checklist", "All Checklist", true, state)(true)
        assertEquals(mapOf("All Checklist" to true, "View" to true, "Edit" to true), state.value["Checklist"])

        val before = state.value
        // With the first argument false, the state keeps the very same map after the call.
        toggleAction(false, "Checklist", "All Checklist", true, state)(false)
        assertEquals(before, state.value)
    }
}
