/*
 * Checks the store-audit list models against StubServerFixture's server. StoreListViewModel must
 * list the logged-in manager's branches. MonthFilterViewModel, fed by loadAuditReview, must report
 * the audit days of a chosen month for one branch and layer. Each test polls the main looper until
 * the flows settle and shares one in-memory database, closed after the test.
 */
package app.tordara

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.data.repository.BranchRemoteSource
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The store-audit branch list and the month's audit dates, from the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuditListsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = UserPreferencesRepository(context)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() {
        db.close()
    }

    /**
     * Same polling as elsewhere: 400 rounds of 20 ms with looper idling, then an AssertionError.
     */
    private fun until(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The month filter reads through a TaskRepository over the supervisor's server view and the
     * in-memory database.
     */
    private fun monthFilter(): MonthFilterViewModel {
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        return MonthFilterViewModel(
            TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()), ShowState()
        )
    }

    @Test
    fun theBranchListIsTheLoggedInUsersBranchesFromTheServer() {
        // Preferences are cleared first so the branches come from this login, not an earlier one.
        runBlocking { preferences.clearAll() }
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)

        val vm = StoreListViewModel(BranchRemoteSource(StubServerFixture.api()), preferences, ShowState())
        // A collector in the view model's own scope keeps branchList subscribed while the test
        // polls it.
        vm.viewModelScope.launch { vm.branchList.collect {} }
        until { vm.branchList.value.orEmpty().isNotEmpty() }
        // Only the first two branches, in server order, are checked.
        assertEquals(listOf("Kollupitiya", "Kandy City"), vm.branchList.value!!.map { it.branchName }.take(2))

        vm.setSelectedDate("2025-03-14")
        assertEquals("2025-03-14", vm.dateFlow.value)
    }

    @Test
    fun theAuditDatesAreTheServersAuditsOfTheSelectedMonth() {
        val vm = monthFilter()
        // The day the server's audit is expected on, as a LocalDate, so the previous month can be
        // derived.
        val today = LocalDate.parse(DateUtils.todayOrDefault(null))

        // Kollupitiya (branch 1) has today's store audit (layer 4): one day, two tasks
        loadAuditReview(vm, 1L, 4L, vm.monthFlowReadOnly.value)
        until { vm.loadingFlow.value == false && vm.selectedFilterReadOnly.value.isNotEmpty() }
        assertNull(vm.errorFlow.value)
        // Exactly one audit day is expected, holding both of that audit's tasks.
        val day = vm.selectedFilterReadOnly.value.single()
        assertEquals(today.toString(), day.date)
        assertEquals(2, day.totalTasks)
        assertEquals("Kollupitiya", day.branchName)

        // The picker's month before has no audits
        vm.monthFlow.value = today.minusMonths(1).withDayOfMonth(1).toString()
        loadAuditReview(vm, 1L, 4L, vm.monthFlowReadOnly.value)
        // The wait ends only once loading stops with an empty list; a non-empty list would time
        // out.
        until { vm.loadingFlow.value == false && vm.selectedFilterReadOnly.value.isEmpty() }
        assertNull(vm.errorFlow.value)
    }
}
