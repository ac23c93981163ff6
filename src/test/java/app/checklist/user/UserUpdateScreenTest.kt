package app.checklist.user

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import app.checklist2.SuccessResult
import app.compose.DialogSemantics
import app.data.repository.StubServerFixture
import app.data.repository.UserRemoteSource
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.UserDto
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
 * The user update form from the start: the Super Admin logs in, taps Approval, opens a user's card,
 * edits, UPDATE, YES; twice, the second also ticking a permission, which the reopened form shows. The test registers
 * its own pending user (group 7, as the register form sends) in Galle Fort (branch 3).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1800dp")
class UserUpdateScreenTest {
    @After
    fun logOut() = runBlocking { StubServerFixture.preferences().clearAll() }

    @Suppress("UNCHECKED_CAST")
    private fun serverUser(nic: String): UserDto {
        val result = runBlocking { UserRemoteSource(StubServerFixture.api()).fetchUsers() } as SuccessResult
        return (result.data as ApiResponse<List<UserDto>>).data!!.first { it.nic == nic }
    }

    private fun field(activity: Activity, value: String) =
        Semantics.all(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == value }

    /** Opens [card] (a name on the list's [tab]) until the form shows [fields]. */
    private fun open(activity: Activity, tab: String, card: String, fields: Collection<String>) {
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == tab } }
        Semantics.click(Semantics.withText(activity, tab))
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it).startsWith(card) } }
        Semantics.click(Semantics.all(activity).first { Semantics.text(it).startsWith(card) && it.config.contains(SemanticsActions.OnClick) })
        Semantics.waitUntilLaidOut(activity) { fields.all { field(activity, it) != null } }
    }

    /** The form's USER PERMISSIONS tapped: the dialog's row of [permission]. */
    private fun permissionRow(activity: Activity, permission: String): SemanticsNode {
        Semantics.click(Semantics.all(activity).first { Semantics.text(it) == "USER PERMISSIONS" && it.config.contains(SemanticsActions.OnClick) })
        Semantics.waitUntil { Semantics.allWindows().any { Semantics.text(it) == permission } }
        return Semantics.allWindows().first { Semantics.text(it) == permission }
    }

    /** Opens [card] (a name on the list's [tab]), types [edits] (old text to new), ticks [permission] and sends them with UPDATE and YES. */
    private fun update(activity: Activity, tab: String, card: String, edits: Map<String, String>, permission: String? = null) {
        open(activity, tab, card, edits.keys)
        edits.forEach { (old, new) -> field(activity, old)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(new)) }
        Semantics.waitUntilLaidOut(activity) { edits.values.all { field(activity, it) != null } }
        permission?.let { Semantics.click(permissionRow(activity, it)) }
        Semantics.click(Semantics.all(activity).first { Semantics.text(it) == "UPDATE" && it.config.contains(SemanticsActions.OnClick) })
        Semantics.waitUntil { runCatching { DialogSemantics.clickable("YES") }.isSuccess }
        DialogSemantics.click(DialogSemantics.clickable("YES"))
    }

    @Test
    fun twoUpdatesFromTheUserListKeepTheDateOfBirth() {
        val nic = "199808080008"
        val body = """{"nic":"$nic","firstName":"Nadeesha","lastName":"Gunawardena","contactNo":"0708080008",
            "dob":"1998-08-08T00:00:00.000Z","gender":"female","groups":[7],"branches":[3]}"""
        val request = Request.Builder().url(StubServerFixture.server.apiBaseUrl() + "users/create-public")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }

        val activity = Semantics.logInFromStart("198805050005")
        Semantics.click(Semantics.withText(activity, "Approval"))
        update(activity, "Pending", "Nadeesha", mapOf("Nadeesha" to "Nadee", "0708080008" to "0771234567"))
        Semantics.waitUntil { serverUser(nic).firstName == "Nadee" }
        update(activity, "Active", "Nadee", mapOf("Nadee" to "Nadi"), "10) GROOMING CHECKLIST")
        Semantics.waitUntil { serverUser(nic).firstName == "Nadi" }
        // Reopened, the form has the permission the update set (group 14) still ticked
        open(activity, "Active", "Nadi", listOf("Nadi"))
        val grooming = permissionRow(activity, "10) GROOMING CHECKLIST")
        assertTrue((grooming.children + grooming).any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On })

        val saved = serverUser(nic)
        assertEquals("Nadi", saved.firstName)
        assertEquals("0771234567", saved.contactNo)
        assertEquals("active", saved.status)
        assertEquals("1998-08-08", saved.dob)
    }
}
