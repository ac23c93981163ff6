/*
 * Tests CompanyMenuRepository against the stub server. Loading a signed-in supervisor's menu fills
 * uiItems with the server's four layers in order. Clicking an item publishes one of two navigation
 * events, chosen by its hasCategories flag. Loading without a token leaves the list empty and sets
 * an error. Each test logs in through the auth repository to get the UserDto, then builds a fresh
 * repository from an API client authorised as that user and the fixture's preferences. The loading
 * flag must be false once loadMenuItems returns.
 */
package mainmenu

import app.data.repository.StubServerFixture
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class CompanyMenuRepositoryTest {

    /**
     * Logs in with a fixed device id and app version and returns the response's user; the cast
     * throws if data is not a LoginResponse, so a failed sign-in fails the test here.
     */
    private fun login(nic: String): UserDto {
        val login = runBlocking { StubServerFixture.authRepository().login(LoginRequest(nic, "test-device", "1.0.1")) }
        return (login.data as LoginResponse).user
    }

    @Test
    fun mainMenuListsTheLayersTheServerGivesForTheUsersBranches() {
        val user = login(StubServerFixture.SUPERVISOR)
        val menu = CompanyMenuRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), StubServerFixture.preferences())

        // runBlocking makes the load finish before the state flows are read.
        runBlocking { menu.loadMenuItems(user, "Floor Supervisor") }

        assertNull(menu.errorMessage.value)
        assertFalse(menu.isLoading.value)
        assertEquals(
            listOf("Opening Checklist", "Closing Checklist", "Grooming Checklist", "Store Audit"),
            menu.uiItems.value.map { it.title },
        )
        assertEquals(listOf(true, true, true, true), menu.uiItems.value.map { it.hasCategories })
    }

    @Test
    fun aLayerWithCategoriesOpensItsMenuAndOneWithoutOpensTheBranchChecklist() {
        val user = login(StubServerFixture.SUPERVISOR)
        val menu = CompanyMenuRepository(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR), StubServerFixture.preferences())
        runBlocking { menu.loadMenuItems(user, "Floor Supervisor") }
        // Destructures the first three items in server order; the second one is not used.
        val (opening, _, grooming) = menu.uiItems.value

        // An item with categories sets navigationData with its layer id, 1 for Opening, and its
        // title.
        menu.onMenuItemClick(opening)
        assertEquals(MenuScreenNavigationData(1, "Opening Checklist"), menu.navigationData.value)
        // Clearing consumes the event, so a later read finds null.
        menu.clearNavigationData()
        assertNull(menu.navigationData.value)

        // The seed's layers all have categories (Grooming: Male and Female); one without opens the branch checklist.
        menu.onMenuItemClick(grooming.copy(hasCategories = false))
        // Grooming's layer id is 3, so the branch navigation carries 3 and the same title; only
        // the copied flag differs from the server's item.
        assertEquals(MenuScreenNavigationBranchData(3, "Grooming Checklist"), menu.navigationBranchData.value)
    }

    @Test
    fun withoutATokenTheMenuShowsTheServersRefusal() {
        // This client carries no stored authorisation for the supervisor, so the server refuses
        // the menu request.
        val menu = CompanyMenuRepository(StubServerFixture.retrofit().create(elmemex.coolplanet.data.network.ApiService::class.java), StubServerFixture.preferences())

        // No user and no role are given.
        runBlocking { menu.loadMenuItems(null, null) }

        assertEquals(emptyList<Any>(), menu.uiItems.value)
        assertFalse(menu.errorMessage.value.isNullOrEmpty())
        assertFalse(menu.isLoading.value)
    }
}
