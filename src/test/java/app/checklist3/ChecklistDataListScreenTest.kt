package app.checklist3

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.data.repository.BranchRepository
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import app.viewmodel.DashboardViewModel
import app.viewmodel.EnvironmentViewModel
import environment.AppEnvironment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import elmemex.coolplanet.Semantics
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The checklist list as its destination draws it (layer, layer name, breadcrumb, category, branch
 * ids, date, branch name): it loads the branch's tasks of the date from the server and shows the
 * slots as chips and the selected slot's task as a card.
 */
@RunWith(AndroidJUnit4::class)
class ChecklistDataListScreenTest {
    @Test
    fun showsTheServersTasksOfABranchAndDateInTimeSlots() {
        val prefs = UserPreferencesRepository(ApplicationProvider.getApplicationContext())
        val vm = ChecklistViewModel(BranchRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)), prefs, ShowState())
        val dashboard = DashboardViewModel(prefs, ShowState())
        val today = DateUtils.todayOrDefault(null)
        val activity = Semantics.hiltActivity()
        activity.setContent {
            ChecklistDataListScreen(
                rememberNavController(), 1, "Opening Checklist", "Opening+Checklist", "Cash+Management", dashboard, vm,
                branchIds = listOf(1), caseId = today, toggleState = ToggleState(), branchNameOverride = "Colombo 01",
            )
        }
        val texts = {
            elmemex.coolplanet.Semantics.kickFrames()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Lay out what the last recomposition changed (lazy rows compose their items there).
            Semantics.root(activity).measureAndLayoutForTest()
            Semantics.all(activity).map { Semantics.text(it) }
        }
        Semantics.waitUntil { texts().any { it.contains("Cash float counted") } }
        val shown = texts()
        // The definition runs at 09:00 and 13:00 for an hour: one chip each, and one card for the
        // selected slot's task, under the branch name and the route's date.
        assertEquals(shown.toString(), 1, shown.count { it.contains("09:00 - 10:00") })
        assertEquals(shown.toString(), 1, shown.count { it.contains("13:00 - 14:00") })
        assertEquals(shown.toString(), 1, shown.count { it.contains("Cash float counted") })
        assertEquals(shown.toString(), 1, shown.count { it.contains("Colombo 01") })
        assertEquals(shown.toString(), 1, shown.count { it.contains(today) })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
