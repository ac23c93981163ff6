/*
 * Builds the activity's Compose screen as a composable function object, and its kind picks which
 * of two bodies runs. Kind 0 is the outer content: it wraps everything in ThemedContent, passing a
 * lambda backed by a second instance with kind 1. Kind 1 turns the update-check and main view
 * model flows into State, remembers the dialog and update state, and launches three effects. It
 * then runs UpdateCheckEffect and hands the gathered state to MainContentLambda inside a
 * full-screen Surface. Both bodies skip when the composer allows it; otherwise they trace and
 * compose, reading remembered slots in a fixed order.
 */
package app.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.compose.asContent
import app.compose.composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import app.tasks.AutoLogoutChecker
import kotlinx.coroutines.CoroutineScope
import theme.ThemedContent
import elmemex.coolplanet.data.dto.UpdateCheckState
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.ui.main.MainActivity

@OptIn(InternalComposeApi::class, ExperimentalPermissionsApi::class)
@Suppress("UNCHECKED_CAST")
class OnCreateContent(val activity: MainActivity, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be the Composer and p2 the Int of changed flags, or the casts throw; both branches
     * return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val v = Unit
        when (kind) {
            0 -> { // onCreate content
                val composer = p1 as Composer
                val rf = p2 as Int
                // Only the low two bits of rf decide skipping: when they equal 2 (rf = 2), nothing
                // changed and the composer may skip, while rf = 0 or rf = 3 forces the body to
                // run.
                if (composer.shouldExecute(rf and 3 != 2, rf and 1)) {
                    if (isTraceInProgress()) traceEventStart(1380690573, rf, -1, "elmemex.coolplanet.ui.main.MainActivity.onCreate.<anonymous> (MainActivity.kt:185)")
                    // ThemedContent gets a composable lambda backed by a kind-1 instance, so the
                    // branch below runs inside the theme.
                    composer.composable {
                        ThemedContent(false,
                            rememberComposableLambda(-1418475459, true, OnCreateContent(activity, 1)).asContent())
                    }
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    // Skipping must still move the composer past this group so that later slots
                    // line up.
                    composer.skipToGroupEnd()
                }
                return v
            }
            else -> { // ThemedContent { ... }
                val VM = activity.mainViewModel
                val composer = p1 as Composer
                val rf = p2 as Int
                if (composer.shouldExecute(rf and 3 != 2, rf and 1)) {
                    if (isTraceInProgress()) traceEventStart(-1418475459, rf, -1, "elmemex.coolplanet.ui.main.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:186)")
                    composer.composable {
                    val context = LocalContext.current
                    val updateState = activity.updateCheckViewModel.updateStateFlow.collectAsState()
                    val targetVersion = activity.updateCheckViewModel.checkingStateFlow.collectAsState()
                    val releaseNotes = activity.updateCheckViewModel.downloadProgressFlow.collectAsState()
                    val currentUser = VM.detailFlow.collectAsState()
                    // Kept across recompositions and starting as null; the same MutableState is
                    // passed to both UpdateCheckEffect and MainContentLambda, so they share it.
                    val isAlreadyDownloaded = composer.rememberedValue().let { existing ->
                        if (existing == Composer.Companion.Empty) { val created = mutableStateOf<UpdateCheckState.UpdateAvailable?>(null); composer.updateRememberedValue(created); created } else existing
                    } as MutableState<UpdateCheckState.UpdateAvailable?>
                    val mediaPermissionState = rememberPermissionState("android.permission.POST_NOTIFICATIONS")
                    run {
                        val changed = composer.changedInstance(activity)
                        // Remembered slots are read in call order, so every
                        // rememberedValue/updateRememberedValue pair in this body must run on
                        // every composition in the same sequence.
                        var memoized = composer.rememberedValue()
                        if (changed || memoized == Composer.Companion.Empty) {
                            val coroutine: Function2<*, *, *> = UpdateCheckCoroutine(activity, null, 0)
                            composer.updateRememberedValue(coroutine)
                            memoized = coroutine
                        }
                        // Keyed on Unit, the effect starts once when this content enters
                        // composition; a block replaced because the activity instance changed does
                        // not restart it.
                        LaunchedEffect(v, memoized as suspend CoroutineScope.() -> Unit)
                    }
                    val m = VM.errorFlow.collectAsState()
                    val showLogoutDialog = composer.rememberedValue().let { existing ->
                        if (existing == Composer.Companion.Empty) { val created = mutableStateOf(false); composer.updateRememberedValue(created); created } else existing
                    } as MutableState<Boolean>
                    val logoutTime = VM.loadingFlow.collectAsState() as State<Boolean>
                    val flag = composer.changedInstance(activity)
                    var memoized2 = composer.rememberedValue()
                    if (flag || memoized2 == Composer.Companion.Empty) {
                        val coroutine2: Function2<*, *, *> = UpdateCheckCoroutine(activity, null, 1)
                        composer.updateRememberedValue(coroutine2)
                        memoized2 = coroutine2
                    }
                    LaunchedEffect(v, memoized2 as suspend CoroutineScope.() -> Unit)
                    // errorFlow must emit a Long or null, or this cast throws during composition.
                    val longValue = m.value as Long?
                    val userDto = currentUser.value as UserDto?
                    val flag2 = composer.changed(currentUser) or composer.changed(m)
                    var memoized3 = composer.rememberedValue()
                    if (flag2 || memoized3 == Composer.Companion.Empty) {
                        val checker: Function2<*, *, *> = AutoLogoutChecker(currentUser, m, showLogoutDialog, null, 4)
                        composer.updateRememberedValue(checker)
                        memoized3 = checker
                    }
                    // The keys are the current values: if the error value goes from null to 5L, or
                    // the user changes, the running checker is cancelled and relaunched.
                    LaunchedEffect(longValue, userDto, memoized3 as suspend CoroutineScope.() -> Unit)
                    // This relaunches only when the update-check state value changes. A new
                    // version, release notes or context alone leaves the running effect alone.
                    UpdateCheckEffect(activity, context, updateState, targetVersion, releaseNotes, isAlreadyDownloaded)
                    // Surface fills the screen with the theme background; its content is a
                    // remembered composable lambda that receives the dialog flag, the loading
                    // state held as logoutTime, the update states, the permission state and the
                    // context gathered above.
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background,
                        content = rememberComposableLambda(-243005480, true,
                            MainContentLambda(activity, showLogoutDialog, logoutTime, isAlreadyDownloaded, mediaPermissionState, updateState, targetVersion, releaseNotes, context)
                        ).asContent()
                    )
                    }
                    // Ends the trace section only when tracing is active, matching the start
                    // above.
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
                return v
            }
        }
    }
}
