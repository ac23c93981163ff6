/*
 * Runs a manual sync and publishes Loading first, then either the repository's result or an Error
 * built from the exception.
 */
package ui.home

import elmemex.coolplanet.data.dto.SyncStatus
import kotlinx.coroutines.CancellationException

internal suspend fun HomeViewModel.runSync() {
    _syncStatus.value = SyncStatus.Loading
    _logs.value = "Starting synchronization..."

    try {
        // Suspends until the sync ends; its outcome replaces the Loading status.
        _syncStatus.value = syncRepository.runManualSync()
    } catch (e: CancellationException) {
        // CancellationException is rethrown so that cancelling the scope is not reported as a sync
        // error.
        throw e
    } catch (e: Exception) {
        // If the exception has no message, a generic text is used instead.
        val errorMessage = e.message ?: "An unknown error occurred."
        _syncStatus.value = SyncStatus.Error(errorMessage)
        _logs.value = "Sync failed: $errorMessage"
    }
}
