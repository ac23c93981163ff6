package app.checklist3

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.data.repository.BranchRepository
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChecklistViewModelTest {

    private fun viewModel(nic: String?) = ChecklistViewModel(
        BranchRepository(if (nic != null) StubServerFixture.apiAs(nic) else StubServerFixture.retrofit().create(elmemex.coolplanet.data.network.ApiService::class.java)),
        UserPreferencesRepository(ApplicationProvider.getApplicationContext()),
        ShowState()
    )

    /** Runs the main looper until the load started on viewModelScope has finished. */
    private fun awaitLoad(vm: ChecklistViewModel, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the load did not finish: refreshing=${vm.isRefreshing.value} error=${vm.selectedTask.value} raw=${vm.rawItems.value.size} slots=${vm.timeSlots.value}")
    }

    @Test
    fun listsTheServersTasksOfABranchAndDateInTimeSlots() {
        val vm = viewModel(StubServerFixture.SUPERVISOR)

        // As the date picker loads: layer 1, category "Cash Management", branch 1, today.
        vm.loadTasksByBranches(1, "Cash Management", listOf(1), DateUtils.todayOrDefault(null), "Opening Checklist")
        awaitLoad(vm) { vm.timeSlots.value.isNotEmpty() || vm.selectedTask.value != null }

        assertNull(vm.selectedTask.value)
        // The definition runs at 09:00 and 13:00 for 60 minutes: two slots. (The server is shared
        // with other tests, which may have completed one.)
        assertEquals(listOf("09:00" to 60, "13:00" to 60), vm.timeSlots.value.map { it.startTime to it.durationMinutes })
        assertEquals("${vm.timeSlots.value.count { it.isComplete }}/2", vm.completedCountLabel.value)
        // The slot holding the current Colombo time is chosen, else the first one.
        val now = LocalTime.now(DateTimeUtils.colomboZone)
        val expected = vm.timeSlots.value.firstOrNull { DateUtils.isTimeWithinSlot(now, it.startTime, it.durationMinutes) }?.startTime ?: "09:00"
        assertEquals(expected, vm.selectedTimeSlot.value)
        // The list holds that slot's task, in its slot's state, grouped (one group without a sub-location).
        assertEquals(1, vm.checklistItems.value.size)
        val item = vm.checklistItems.value.single()
        assertEquals(expected, item.scheduledTime)
        assertEquals("Cash float counted", item.description)
        val slotComplete = vm.timeSlots.value.single { it.startTime == expected }.isComplete
        assertEquals(if (slotComplete) ChecklistItemStatus.completed else ChecklistItemStatus.pending, item.status)
        assertEquals(listOf("DONE", "TEXT", "PHOTO"), item.inputTypeDefinition.map { it.type })
        assertEquals(listOf(item), vm.subCategoryGroups.value.values.flatten())

        // Picking the other slot shows its task instead.
        val other = if (expected == "09:00") "13:00" else "09:00"
        vm.selectTimeSlot(other)
        assertEquals(listOf(other), vm.checklistItems.value.map { it.scheduledTime })
    }

    @Test
    fun anUnauthorizedLoadEndsTheSessionAndShowsNoTasks() {
        val vm = viewModel(null)

        vm.loadTasksByBranches(1, "Cash Management", listOf(1), LocalDate.now().toString(), "Opening Checklist")
        awaitLoad(vm) { vm.settings.state.value }

        assertTrue(vm.settings.state.value)
        assertTrue(vm.timeSlots.value.isEmpty())
        assertTrue(vm.checklistItems.value.isEmpty())
    }
}
