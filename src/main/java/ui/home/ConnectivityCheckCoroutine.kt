/*
 * Checks for full internet access before a manual sync and reports progress through _isLoading,
 * _logs and _syncStatus. The sync starts only after a passing check. ConnectivityCheckCoroutine is
 * a suspending function object that picks between this check and checkInternetAndLoad by its kind.
 */
package ui.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.checklist2.InternetChecker
import elmemex.coolplanet.data.dto.SyncStatus

internal suspend fun HomeViewModel.checkConnectivityBeforeSync() {
    try {
        _isLoading.value = true
        _logs.value = "Checking internet connectivity..."

        Log.d("HomeViewModel", "🌐 Checking internet connectivity before sync...")

        // This call suspends until the check finishes. If it throws, the catch block below turns
        // the failure into an Error status.
        val hasInternet = InternetChecker.hasFullInternetAccess(context)
        Log.d("HomeViewModel", "📡 Internet check result for sync: $hasInternet")
        _isLoading.value = false

        if (!hasInternet) {
            Log.w("HomeViewModel", "❌ No internet connection - cannot start sync")
            _syncStatus.value = SyncStatus.Error("No internet connection available. Please check your connection and try again.")
            _logs.value = "Sync failed: No internet connection"
            // Returning here means runSync is never launched, so _syncStatus keeps the Error
            // value.
            return
        }

        Log.d("HomeViewModel", "✅ Internet connectivity confirmed - starting sync...")
        // Connectivity confirmed - proceed with sync
        viewModelScope.launch {
            // The sync runs in its own coroutine, so this function returns as soon as the sync is
            // launched, not when it ends.
            runSync()
        }

    } catch (e: Exception) {
        Log.e("HomeViewModel", "❌ Error during pre-sync internet check: ${e.message}", e)
        // The exception may be thrown after loading was set to true and before it was cleared, so
        // loading is reset here.
        _isLoading.value = false
        _syncStatus.value = SyncStatus.Error("Error checking connectivity: ${e.message}")
        _logs.value = "Sync failed: ${e.message}"
    }
}

/** Kind 1: the bottom bar's internet check; any other kind: the check before a sync. */
class ConnectivityCheckCoroutine(
    private val viewModel: HomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) viewModel.checkInternetAndLoad() else viewModel.checkConnectivityBeforeSync()
    }
}
