package app.checklist.user

import android.os.Looper
import app.checklist2.ErrorResult2
import app.checklist2.IdleState
import app.checklist2.SuccessResult
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.UserDto
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import app.viewmodel.AppErrorViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import elmemex.coolplanet.data.network.ApiService
import javax.inject.Provider
import network.AuthInterceptor
import okhttp3.Interceptor
import okio.Buffer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user update form against the replacement server. Each test registers its own pending staff
 * user in Galle Fort (branch 3, sub-location 31 "Main Floor"), which no other test's manager sees.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserFormViewModelTest {
    private val opened = mutableListOf<UserFormViewModel>()

    // The view models' coroutines end with the test (as onCleared would), then the session goes.
    @After
    fun logOut() = runBlocking {
        opened.forEach { it.viewModelScope.cancel() }
        StubServerFixture.preferences().clearAll()
    }

    /** The bodies of the PATCH users/{nic} calls the form sends. */
    private val sent = mutableListOf<String>()

    // The app's client (AuthInterceptor with the manager's token), watched for what it sends.
    private val api: ApiService = run {
        StubServerFixture.apiAs(StubServerFixture.MANAGER)
        val watch = Interceptor { chain ->
            val request = chain.request()
            if (request.method == "PATCH") sent += Buffer().also { request.body!!.writeTo(it) }.readUtf8()
            chain.proceed(request)
        }
        StubServerFixture.retrofit(AuthInterceptor(StubServerFixture.preferences(), Provider { AppErrorViewModel() }, Gson()), watch)
            .create(ApiService::class.java)
    }

    private fun register(nic: String) {
        val body = """{"nic":"$nic","firstName":"Dilani","lastName":"Weerasinghe","contactNo":"0706060006",
            "dob":"1996-06-06T00:00:00.000Z","gender":"female","groups":[7],"branches":[3]}"""
        val request = Request.Builder().url(StubServerFixture.server.apiBaseUrl() + "users/create-public")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverUser(nic: String): UserDto {
        val result = runBlocking { UserRemoteSource(api).fetchUsers() } as SuccessResult
        return (result.data as ApiResponse<List<UserDto>>).data!!.first { it.nic == nic }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The form as the user list leaves it: the chosen user saved, then the view model opened. */
    private fun openFormFor(nic: String): UserFormViewModel {
        register(nic)
        runBlocking { StubServerFixture.preferences().saveSelectedUser(serverUser(nic)) }
        val viewModel = UserFormViewModel(UserRemoteSource(api), StubServerFixture.preferences(), androidx.lifecycle.SavedStateHandle())
        opened += viewModel
        idleUntil { viewModel.permissionSelectionsFlow.value.isNotEmpty() && viewModel.branchList.value.isNotEmpty() }
        assertEquals(nic, viewModel.nicFlow.value)
        return viewModel
    }

    private fun submit(viewModel: UserFormViewModel) {
        viewModel.updateUser()
        idleUntil { viewModel.companyFlow.value is IdleState || viewModel.companyFlow.value is ErrorResult2 }
        assertEquals(IdleState, viewModel.companyFlow.value)
    }

    @Test
    fun anEditedUserIsSentAndTheServerHoldsTheChange() {
        val viewModel = openFormFor("199606060006")
        assertEquals("Supervisor", viewModel.roleFlow.value) // group 7

        viewModel.onFirstNameChanged("Dilrukshi")
        viewModel.onContactNoChanged("0711111111")
        viewModel.onDobChange(1996, 6, 9) // the picker's month is zero-based: July
        submit(viewModel)

        val saved = serverUser("199606060006")
        assertEquals("Dilrukshi", saved.firstName)
        assertEquals("0711111111", saved.contactNo)
        assertEquals("1996-07-09", saved.dob)
        // A pending user is sent as active; with no checklist chosen the group stays, plus the role's 7.
        assertEquals("active", saved.status)
        assertEquals(listOf(7), saved.groups.map { it.groupId })
    }

    @Test
    fun aPermissionsChangeSendsTheGroupCodesTheFormComputes() {
        val viewModel = openFormFor("199707070007")

        viewModel.onPermissionChanged(
            linkedMapOf(
                "1) Opening Checklist" to mapOf("1) Opening Checklist" to true, "All floors" to true),
                // Main Floor is no named floor: it adds its sub-location only.
                "2) Closing Checklist" to mapOf("2) Closing Checklist" to true, "Main Floor" to true),
                "3) Generator Checklist" to mapOf("3) Generator Checklist" to true),
                "4) Store Operations Checklist" to mapOf("4) Store Operations Checklist" to true, "General" to true, "Cashier" to true),
                // Unchecked categories add nothing, whatever their options say.
                "9) Washroom Checklist" to mapOf("9) Washroom Checklist" to false, "All" to true),
                "10) Grooming Checklist" to mapOf("10) Grooming Checklist" to true),
            )
        )
        submit(viewModel)

        // The checklist codes in category order, then the role's (Supervisor, 7).
        val request = JsonParser.parseString(sent.single()).asJsonObject
        assertEquals(listOf(3, 13, 23, 22, 14, 7), request.getAsJsonArray("groups").map { it.asInt })
        assertEquals(listOf(31), request.getAsJsonArray("subLocationIds").map { it.asInt })
        // The server keeps them (its seed names every code the form sends).
        val saved = serverUser("199707070007")
        assertEquals(listOf(3, 7, 13, 14, 22, 23), saved.groups.map { it.groupId }.sorted())
        assertEquals(listOf(31), saved.subLocations!!.map { it.subLocationId })
    }
}
