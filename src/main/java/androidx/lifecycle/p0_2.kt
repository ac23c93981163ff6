/*
 * Runs a set of suspend blocks behind one function type, picking the block by the integer kind
 * given at construction and reading its inputs from the two stored values first and second. The
 * constructors only differ in which arguments land in first and second. Each call to invoke is
 * independent, and the instance keeps no state of its own between calls. Some kinds only forward
 * to Room, coroutine flow, Compose or Coil calls. Others run app logic: registration, the startup
 * auth check, logout, the device time change notice, and loading pending records. Registration and
 * logout both wipe stored preferences through clearBranchAndTokenData.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package androidx.lifecycle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.datastore.preferences.core.edit
import androidx.room.PooledConnection
import androidx.room.RoomDatabase
import androidx.room.TransactionScope
import androidx.room.TriggerBasedInvalidationTracker
import app.checklist2.CrashlyticsLogger
import app.checklist2.DateUtils
import app.checklist2.ErrorResult
import app.checklist2.ErrorResult2
import app.checklist2.IdleState
import app.checklist2.LoadingResult2
import app.checklist2.SuccessResult
import app.data.repository.PreferenceKeys
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import app.di.AppRoutes
import app.login.LOGIN_TIMESTAMP_KEY
import app.register.UserFormViewModel
import app.state.AuthStatus
import app.state.StateViewModel
import app.viewmodel.AppErrorViewModel
import app.viewmodel.DashboardViewModel
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.request.ErrorResult as ImageFailure
import coil.request.ImageRequest
import coil.request.SuccessResult as ImageSuccess
import com.google.accompanist.drawablepainter.DrawablePainter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.SendingCollector
import preferences.UserPreferences
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import app.viewmodel.SelectionViewModel
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.RegisterRequest
import elmemex.coolplanet.ui.main.MainActivity

/**
 * Runs one of several suspend blocks, chosen by [kind]; [first] and [second] hold the values
 * that block works on.
 */
@Suppress("UNCHECKED_CAST")
class p0_2 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : suspend (Any?) -> Any? {

    /**
     * Fixes kind to 18, so the action is later run on a Room connection taken from this database.
     */
    constructor(database: RoomDatabase, action: (Any?) -> Any?) : this(18, database, action)

    /**
     * The argument order is swapped against storage: value becomes first and block becomes second.
     */
    constructor(block: suspend (Any?) -> Any?, value: Any?, kind: Int) : this(kind, value, block)

    constructor(first: Any?, second: Any?, kind: Int) : this(kind, first, second)

    /**
     * Leaves first null, which fits kinds that read only second or the invoke argument.
     */
    constructor(second: Any?, kind: Int) : this(kind, null, second)

    /**
     * The argument is read only by kinds 0, 12, 13 and 15. Kinds 6, 7, 9, 10, 11 and 18 return
     * their call's result, the fallback branch returns a Boolean, and every other kind returns
     * Unit.
     */
    override suspend fun invoke(arg: Any?): Any? {
        when (kind) {
            // The block's own result is discarded, so callers of this kind always get Unit back.
            0 -> {
                (second as suspend (CoroutineScope) -> Any?)(arg as CoroutineScope)
                return Unit
            }
            1 -> {
                // onDone runs even when the trigger sync throws.
                val onDone = second as () -> Any?
                try {
                    (first as TriggerBasedInvalidationTracker).syncTriggers()
                } finally {
                    onDone()
                }
                return Unit
            }
            // Checks the NIC, sends a registration request, and on success wipes all stored user
            // data so the app starts clean.
            2 -> {
                val viewModel = first as UserFormViewModel
                val registerState = viewModel.optionsState
                val preferences = viewModel.branchRepository as UserPreferencesRepository
                val nic = DateUtils.normalizeIdNumber(viewModel.nicState.value)
                // A NIC that fails normalization sets the error state before any loading state,
                // and no request is sent.
                if (nic == null) {
                    registerState.value = ErrorResult2("NIC Invalid.")
                    return Unit
                }
                // Loading is set before the suspending register call, so the UI shows progress for
                // the whole network round trip.
                registerState.value = LoadingResult2
                val firstName = viewModel.firstNameState.value
                val lastName = viewModel.lastNameState.value
                val email = viewModel.contactNoState.value
                // A stored date of 1990-05-01 is sent as 1990-05-01T00:00:00.000Z.
                val dateOfBirth = "${viewModel.dobState.value}T00:00:00.000Z"
                val gender = viewModel.genderState.value.lowercase(Locale.ROOT)
                // The request always carries exactly one group entry.
                val roleIds = listOf(7)
                val branch: BranchDto? = viewModel.branchState.value
                // With no branch selected, the request sends branch id 0.
                val branchId = branch?.branchId ?: 0
                val request = RegisterRequest(
                    nic = nic,
                    firstName = firstName,
                    lastName = lastName,
                    contactNo = email,
                    dob = dateOfBirth,
                    gender = gender,
                    password = "CHANGE_ME_PASSWORD",
                    groups = roleIds,
                    branches = listOf(branchId),
                    deviceId = second as String
                )
                val result = viewModel.userRepository.register(request)
                // Only SuccessResult goes on to clear data. Any result other than SuccessResult or
                // ErrorResult returns while the state is still LoadingResult2.
                when (result) {
                    is SuccessResult -> {}
                    is ErrorResult -> {
                        val message = result.message
                        Log.e("RegisterViewModel", "Registration failed: $message")
                        // A null error message falls back to a fixed text.
                        registerState.value = ErrorResult2(message ?: "Registration failed.")
                        return Unit
                    }
                    else -> return Unit
                }
                Log.d("RegisterViewModel", "Registration successful.")
                // Clears user data first, then the extra keys, then the session, and only then
                // moves the state to IdleState.
                preferences.clearUserData()
                clearBranchAndTokenData(preferences)
                preferences.clearSession()
                registerState.value = IdleState
                return Unit
            }
            // Waits two seconds, then reads one current value each of the token and the user id.
            3 -> {
                val viewModel = second as StateViewModel
                val authState = viewModel.authState
                val preferences = viewModel.userPreferencesRepository
                delay(2000L)
                val accessToken = preferences.authToken.first()
                val userId = preferences.userId.first()
                // Both values must be non-blank. Null, empty or whitespace-only values give
                // UNAUTHENTICATED.
                if (!accessToken.isNullOrBlank() && !userId.isNullOrBlank()) {
                    authState.value = AuthStatus.AUTHENTICATED
                } else {
                    authState.value = AuthStatus.UNAUTHENTICATED
                }
                return Unit
            }
            4 -> {
                // An indication node collecting its interactions into the given collector.
                (second as InteractionSource).interactions.collect(first as FlowCollector<Interaction>)
                return Unit
            }
            // Suspends until the animation reaches 0 or is cancelled.
            5 -> {
                (first as Animatable<Float, AnimationVector1D>).animateTo(0.0f, second as AnimationSpec<Float>)
                return Unit
            }
            6 -> {
                // Returns the image result unchanged, whether it succeeded or failed.
                return (first as ImageLoader).execute(second as ImageRequest)
            }
            7 -> {
                // Coil's AsyncImagePainter step: runs the painter's request, adapted to the painter
                // (size, scale, precision), and turns the result into the painter's state.
                val painter = second as AsyncImagePainter
                val result = painter.imageLoader.execute(painter.updateRequest(painter.request))
                return when (result) {
                    is ImageSuccess -> AsyncImagePainter.State.Success(DrawablePainter(result.drawable.mutate()), result)
                    is ImageFailure -> AsyncImagePainter.State.Error(result.drawable?.let { DrawablePainter(it.mutate()) }, result)
                }
            }
            // collectLatest cancels the handler for an older event when a newer one arrives, and
            // it suspends for as long as the flow keeps emitting.
            8 -> {
                Log.d("GlobalErrorHandler", "Starting to collect error events.")
                (first as AppErrorViewModel).eventFlow.collectLatest(SuspendTask(second as MutableState<*>, null, 3) as suspend (Any?) -> Unit)
                return Unit
            }
            9 -> {
                // Kinds 9, 10 and 11 only hand the stored receiver to the stored block and return
                // the block's result.
                return (second as suspend (TransactionScope<Any?>) -> Any?)(first as TransactionScope<Any?>)
            }
            10 -> {
                // Passes whatever the ref holds when invoke runs, not its value when this object
                // was built.
                return (second as suspend (Any?) -> Any?)((first as Ref.ObjectRef<*>).element)
            }
            11 -> {
                return (second as suspend (PooledConnection) -> Any?)(first as PooledConnection)
            }
            12 -> {
                (second as ChannelFlow<Any?>).collectTo(arg as ProducerScope<Any?>)
                return Unit
            }
            13 -> {
                (second as ChannelFlowOperator<Any?, Any?>).flowCollect(arg as FlowCollector<Any?>)
                return Unit
            }
            14 -> {
                (first as Flow<Any?>).collect(second as SendingCollector<Any?>)
                return Unit
            }
            15 -> {
                (second as FlowCollector<Any?>).emit(arg)
                return Unit
            }
            // Scrolls to the last index, so a map of 5 entries scrolls to item 4. An empty map is
            // skipped because its last index would be -1.
            16 -> {
                val items = first as Map<*, *>
                if (items.isNotEmpty()) {
                    (second as LazyListState).animateScrollToItem(items.size - 1)
                }
                return Unit
            }
            17 -> {
                val activity = first as MainActivity
                // Only an explicit true shows the toast. TimeChangeReceiver writes the flag for the same
                // broadcast on IO, so its write is awaited (a midnight rollover writes false: none comes) by a new read
                // every 100 ms: a collector that starts while the write is being saved can be given the old value with
                // the new version and then skip the new value (DataStore 1.1.1 reads the version after the file).
                val changed = withTimeoutOrNull(5000L) { while ((activity.userPreferencesRepository as UserPreferencesRepository).timeChangeFlag.first() != true) delay(100L); true }
                // withTimeoutOrNull gives null after five seconds, so changed is either true or
                // null.
                if (changed == true) {
                    Toast.makeText(second as Context, "Device time changed! Re-syncing...", Toast.LENGTH_LONG).show()
                    activity.isTimeChangedState.value = true
                } else {
                    Log.d("MainActivity", "Ignored auto time change (midnight/network sync).")
                }
                return Unit
            }
            18 -> {
                val database = first as RoomDatabase
                // Passing false asks Room for a connection that is not read-only. The action's
                // result is returned as is.
                return database.useConnection(false) { transactor -> (second as (Any?) -> Any?)(transactor) }
            }
            19 -> {
                // The chosen items are kept with the user's favourites.
                (first as UserPreferences).saveFavorites(second as List<*>)
                return Unit
            }
            20 -> {
                // Each emitted value replaces the produced state, and this returns only when the
                // flow completes.
                val scope = second as ProduceStateScope<Any?>
                (first as Flow<Any?>).collect { scope.value = it }
                return Unit
            }
            21 -> {
                val viewModel = second as DashboardViewModel
                val logoutInProgress = viewModel.logoutInProgress
                val preferences = viewModel.repository as UserPreferencesRepository
                // A second call while the flag is set returns at once, so the clearing steps are
                // never run twice at the same time.
                if (logoutInProgress.value) {
                    Log.d("AuthViewModel", "Logout already in progress, ignoring duplicate call")
                    return Unit
                }
                logoutInProgress.value = true
                Log.d("AuthViewModel", "Starting logout process...")
                // The finally block resets the flag even if a clearing step throws. The one second
                // delay keeps calls made just after a finished logout ignored as well.
                try {
                    CrashlyticsLogger.logUserAction("Logout", "User initiated logout")
                    CrashlyticsLogger.resetUserKeys()
                    preferences.clearSession()
                    preferences.clearUserData()
                    clearBranchAndTokenData(preferences)
                    (viewModel.dialogState as MutableStateFlow<Any?>).value = AppRoutes.login.route
                    Log.d("AuthViewModel", "Logout completed successfully")
                } finally {
                    delay(1000L)
                    logoutInProgress.value = false
                    Log.d("AuthViewModel", "Logout progress flag reset")
                }
                return Unit
            }
            // Loads pending submissions and then pending uploads into the view model's two state
            // flows, one after the other.
            22 -> {
                val viewModel = second as SelectionViewModel
                val records = viewModel.firstState as MutableStateFlow<Any?>
                val recordDao = viewModel.config
                records.value = recordDao.getAllPendingSubmissions()
                val entries = viewModel.secondState as MutableStateFlow<Any?>
                val entryDao = viewModel.service
                entries.value = entryDao.getPendingUploads()
                return Unit
            }
            else -> {
                val viewModel = second as SelectionViewModel
                val recordDao = viewModel.config
                val records = recordDao.getAllPendingSubmissions()
                val entryDao = viewModel.service
                val entries = entryDao.getPendingUploads()
                return records.isNotEmpty() || entries.isNotEmpty()
            }
        }
    }
}

/**
 * The stored session beyond what clearUserData drops: the login time and the manual-time-change
 * flag (and again the token, user and branches, which clearUserData drops too).
 */
private suspend fun clearBranchAndTokenData(preferences: UserPreferencesRepository) {
    // All five removals happen in one DataStore edit, so they are saved together. Removing a key
    // that is not stored does nothing.
    preferences.context.userSettingsDataStore.edit {
        it.remove(PreferenceKeys.TOKEN)
        it.remove(PreferenceKeys.USER)
        it.remove(PreferenceKeys.BRANCHES)
        it.remove(LOGIN_TIMESTAMP_KEY)
        it.remove(UserPreferencesRepository.MANUAL_TIME_CHANGE_KEY)
    }
}
