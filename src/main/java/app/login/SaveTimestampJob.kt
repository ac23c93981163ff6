/*
 * Writes a login timestamp to the user settings DataStore under LOGIN_TIMESTAMP_KEY. It reaches
 * the context through the view model's branchRepository, cast to UserPreferencesRepository.
 */
package app.login

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore

/** When the current session was stored, in epoch milliseconds. */
val LOGIN_TIMESTAMP_KEY = longPreferencesKey("login_timestamp")

class SaveTimestampJob(private val viewModel: LoginViewModel, private val timestamp: Long) {
    // Suspends until the DataStore edit commits, and each call overwrites the value stored before.
    suspend operator fun invoke() {
        (viewModel.branchRepository as UserPreferencesRepository).context.userSettingsDataStore.edit { it[LOGIN_TIMESTAMP_KEY] = timestamp }
    }
}
