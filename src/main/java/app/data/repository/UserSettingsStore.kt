package app.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// Extension property for accessing the DataStore instance
val Context.userSettingsDataStore by preferencesDataStore(
    name = "user_settings"
)
