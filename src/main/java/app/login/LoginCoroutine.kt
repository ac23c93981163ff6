/*
 * Suspend extensions on LoginViewModel that run the login flow's background work. They restore the
 * stored user role into the session state, wipe the local database once nothing still waits to
 * sync, and fetch branches to either save them or publish an error. Results go to the view model's
 * _sessionState and _state flows. Repository access casts branchRepository to
 * UserPreferencesRepository, so that cast must hold.
 */
package app.login

import android.util.Log
import androidx.lifecycle.viewModelScope
import sync.SyncStatus2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.data.repository.UserPreferencesRepository
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse

suspend fun LoginViewModel.loadUserRole() {
    // The cast throws if branchRepository is not a UserPreferencesRepository, and first() suspends
    // until the role flow emits once.
    val userRole = (branchRepository as UserPreferencesRepository).userRole.first()
    // Only a non-null, non-blank role marks the session Success; otherwise the state is left as
    // it was.
    if (userRole?.let { it.isBlank() } == false) {
        _sessionState.value = LoginState.Success
    }
}

suspend fun LoginViewModel.clearLocalDataIfNeeded() {
    // When some submission still lacks a server id, nothing is cleared.
    if (localDataDao.hasSubmissionsWithoutApiId()) {
        return
    }
    // The wipe needs both checks to pass: every submission has a server id and no upload is still
    // PENDING_SYNC.
    val hasPendingSync: Boolean = imageUploadDao.hasSubmissionsWithStatus(SyncStatus2.PENDING_SYNC)
    if (!hasPendingSync) {
        Log.d("LoginViewModel", "Clear Local Data")
        database.clearAllTablesSuspending()
    }
}

suspend fun LoginViewModel.fetchBranchesAndNavigate() {
    // Loading stays set on the success path and for LoadingResult or other results, because those
    // branches return before any state is written.
    _state.value = LoginState.Loading
    try {
        val error: Error
        when (val result = branchRemoteSource.fetchBranches()) {
            is SuccessResult -> {
                val apiResponse = result.data as ApiResponse<*>?
                if (apiResponse == null) {
                    error = Error("Branch data not found.")
                } else if (apiResponse.success == true && apiResponse.data != null) {
                    val data = apiResponse.data as List<*>
                    // Saving runs in its own viewModelScope coroutine, so this function returns
                    // before the branches are stored.
                    viewModelScope.launch { saveBranches(data) }
                    return
                } else {
                    // A null success flag counts as a failure.
                    val success = apiResponse.success == true
                    if (!success) {
                        apiResponse.message
                        error = Error("Branch data not found.")
                    } else {
                        apiResponse.message
                        error = Error("Branch data not found.")
                    }
                }
            }
            is ErrorResult -> {
                // The prefix check is case-sensitive: "Unauthorized: expired" gives the login-user
                // message, while "unauthorized" falls through to the branch message.
                if (result.message.startsWith("Unauthorized", false)) {
                    _state.value = Error("Login user data not found.")
                    return
                }
                error = Error("Branch data not found.")
            }
            is LoadingResult -> return
            else -> return
        }
        _state.value = error
    } catch (e: Exception) {
        // Any thrown exception ends here, including a failed List cast of the response data; a
        // null message uses the fallback text.
        _state.value = Error(e.message ?: "An unexpected error occurred.")
    }
}
