package app.menu

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.data.repository.StubServerFixture
import app.di.AppRoutes
import app.viewmodel.DashboardViewModel
import app.viewmodel.EnvironmentViewModel
import com.google.gson.Gson
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest
import elmemex.coolplanet.data.local.AppDatabase
import environment.AppEnvironment
import java.net.URLEncoder
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The layer menu as the navigation graph draws it (AppNavigationContent destination 2). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class MenuScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aLayersMenuShowsItsCategoriesAndARowOpensThatCategorysChecklist() {
        val api = StubServerFixture.apiAs(StubServerFixture.SUPERVISOR)
        val opening = runBlocking {
            api.getChecklistsByBranches(GetChecklistsByBranchesRequest(listOf(1), LocalDate.now().toString())).body()!!.data!!
        }.first { it.layerId == 1 }
        val categories = opening.tasks.map { it.definition.category.name }.distinct().filter { it.isNotBlank() && it != "NONE" }
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val nav = NavHostController(context).apply {
            setViewModelStore(activity.viewModelStore) // the menu reads its entry's SavedStateHandle
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                composable(AppRoutes.checklistItemDetail.route) {}
            }
        }
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = EnvironmentViewModel(AppEnvironment.DEV) as T
        })[EnvironmentViewModel::class.java]
        val dashboard = DashboardViewModel(StubServerFixture.preferences(), ShowState())
        val menu = MenuViewModel(context, db.taskDao())

        activity.setContent {
            MenuScreen(nav, opening.layerId, "Opening+Checklist", "Home", URLEncoder.encode(Gson().toJson(opening), "UTF-8"), null, dashboard, menu, ToggleState())
        }
        Semantics.waitUntil { categories.all { c -> Semantics.all(activity).any { Semantics.text(it) == c } } }

        val shown = Semantics.all(activity).map(Semantics::text)
        assertTrue(categories.isNotEmpty())
        categories.forEach { assertTrue("$it in $shown", it in shown) }

        Semantics.click(Semantics.withText(activity, categories.last()))
        shadowOf(Looper.getMainLooper()).idle()

        val entry = nav.currentBackStackEntry!!
        assertEquals(AppRoutes.checklistItemDetail.route, entry.destination.route)
        val args = entry.arguments!!.let { b -> { key: String -> b.getString(key)?.replace('+', ' ') } }
        assertEquals("1", args("layerId"))
        assertEquals("Opening Checklist", args("layerName"))
        assertEquals("Home | Opening Checklist | ${categories.last()}", args("breadcrumb"))
        assertEquals(categories.last(), args("category"))
    }
}
