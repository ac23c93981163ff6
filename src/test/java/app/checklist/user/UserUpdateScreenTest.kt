package app.checklist.user

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import app.checklist2.SuccessResult
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The user update screen (user_update_screen) as the user list leaves it: the chosen user's fields
 * filled in; an edit, UPDATE and YES send PATCH users/{nic} and the server holds the change. The
 * test registers its own pending staff user in Galle Fort (branch 3).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1800dp")
class UserUpdateScreenTest {
    private var opened: UserFormViewModel? = null

    @After
    fun logOut() = runBlocking {
        opened?.viewModelScope?.cancel()
        StubServerFixture.preferences().clearAll()
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverUser(nic: String): UserDto {
        val result = runBlocking { UserRemoteSource(StubServerFixture.api()).fetchUsers() } as SuccessResult
        return (result.data as ApiResponse<List<UserDto>>).data!!.first { it.nic == nic }
    }

    @Test
    fun anEditedFieldIsSentWithUpdateAndYes() {
        val nic = "199808080008"
        val body = """{"nic":"$nic","firstName":"Nadeesha","lastName":"Gunawardena","contactNo":"0708080008",
            "dob":"1998-08-08T00:00:00.000Z","gender":"female","groups":[7],"branches":[3]}"""
        val request = Request.Builder().url(StubServerFixture.server.apiBaseUrl() + "users/create-public")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
        val api = StubServerFixture.apiAs(StubServerFixture.MANAGER)
        runBlocking { StubServerFixture.preferences().saveSelectedUser(serverUser(nic)) }
        val viewModel = UserFormViewModel(UserRemoteSource(api), StubServerFixture.preferences(), SavedStateHandle())
        opened = viewModel

        val activity = Semantics.hiltActivity()
        val nav = NavHostController(activity).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        var succeeded = false
        activity.setContent { UserUpdateScreen(nav, viewModel, onSuccess = { succeeded = true }, onBack = {}) }

        val field = { value: String ->
            Semantics.root(activity).measureAndLayoutForTest()
            Semantics.all(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == value }
        }
        Semantics.waitUntil { field("Nadeesha") != null && viewModel.permissionSelectionsFlow.value.isNotEmpty() }
        assertTrue(field(nic) != null && field("Galle Fort") != null && field("Supervisor") != null)
        field("Nadeesha")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Nadee"))
        Semantics.waitUntil { field("Nadee") != null }

        Semantics.click(Semantics.all(activity).first { Semantics.text(it) == "UPDATE" && it.config.contains(SemanticsActions.OnClick) })
        Semantics.waitUntil { runCatching { DialogSemantics.clickable("YES") }.isSuccess }
        DialogSemantics.click(DialogSemantics.clickable("YES"))
        Semantics.waitUntil { succeeded }

        assertTrue(succeeded)
        val saved = serverUser(nic)
        assertEquals("Nadee", saved.firstName)
        assertEquals("Gunawardena", saved.lastName)
        assertEquals("active", saved.status)
    }
}
