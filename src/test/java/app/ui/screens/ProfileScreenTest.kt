/*
 * Clears stored preferences, then logs the manager in against the stub server using a throwaway
 * in-memory database. ProfileScreen is then composed with a ProfileViewModel over the same
 * preferences. settle polls until the editable fields show the manager's seeded details.
 */
package app.ui.screens

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.repository.StubServerFixture
import app.data.repository.UserPreferencesRepository
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile shows the signed-in user's own details, read-only. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = UserPreferencesRepository(context)

    /**
     * settle runs up to 400 rounds. Each round pushes frames, drains the main looper and checks
     * the condition, then sleeps 20 ms, which is about 8 s of sleep in all. If the condition never
     * holds, it throws AssertionError rather than returning quietly.
     */
    private fun settle(done: () -> Boolean) {
        repeat(400) {
            Semantics.kickFrames()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("did not settle")
    }

    @Test
    fun theProfileShowsTheSignedInUsersDetails() {
        // This clears any session a previous test left in the DataStore before the login.
        runBlocking { preferences.clearAll() }
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // The database is needed only for the login and is closed right after. The view model
        // receives only the preferences.
        StubServerFixture.logIn(StubServerFixture.MANAGER, db)
        db.close()

        val activity = Semantics.hiltActivity()
        // No graph is set, because the test never navigates.
        val nav = NavHostController(activity).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        activity.setContent { ProfileScreen(nav, ProfileViewModel(preferences)) }

        // The seed's manager: Nimal Perera, 199001010001, first branch Kollupitiya.
        val fields = { Semantics.all(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text } }
        // Waiting for the first name covers the asynchronous load. The remaining fields are then
        // checked together.
        settle { "Nimal" in fields() }
        assertTrue(fields().containsAll(listOf("Nimal", "Perera", StubServerFixture.MANAGER, "Kollupitiya")))
    }
}
