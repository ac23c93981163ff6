package app.login

import androidx.datastore.preferences.core.edit
import app.data.repository.TimestampPreferenceEdit
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserSettingsStore

class SaveTimestampJob(private val viewModel: LoginViewModel, private val timestamp: Long) {
    suspend operator fun invoke() {
        // Only works when branchRepository is a UserPreferencesRepository; any other type throws
        // here before the timestamp is written.
        UserSettingsStore.getUserSettingsDataStore2((viewModel.branchRepository as UserPreferencesRepository).context).edit(TimestampPreferenceEdit(timestamp, null))
    }
}
