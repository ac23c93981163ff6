package app.data.repository

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import domain.BranchRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [BranchRepository] using DataStore.
 */
class UserPreferencesRepository(private val context: Context) : BranchRepository {

    // Preference keys
    private object PreferencesKeys {
        val USER_ID = stringPreferencesKey("user_id")
        val AUTH_TOKEN = stringPreferencesKey("auth_token")
        val USER_ROLE = stringPreferencesKey("user_role")
        val THEME = stringPreferencesKey("theme")
        val LANGUAGE = stringPreferencesKey("language")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val ONBOARDING_COMPLETE = booleanPreferencesKey("onboarding_complete")
        val FAVORITES_KEY = stringPreferencesKey("favorites_key")
    }

    // Get preferences
    override val userId: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.USER_ID] }

    /**
     * Each flow emits null while its key has never been written or has been removed.
     */
    override val authToken: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.AUTH_TOKEN] }

    override val userRole: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.USER_ROLE] }

    override val theme: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.THEME] }

    override val language: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.LANGUAGE] }

    override val isNotificationsEnabled: Flow<Boolean?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.NOTIFICATIONS_ENABLED] }

    override val isOnboardingComplete: Flow<Boolean?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.ONBOARDING_COMPLETE] }

    override val favorites: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.FAVORITES_KEY] }

    /**
     * Reads the same key as userId.
     */
    override val currentUserId: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.USER_ID] }

    // Save preferences
    override suspend fun saveRole(role: String) {
        // edit suspends until the change is persisted, so the log below runs after the write.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.USER_ROLE] = role
        }
        Log.d("UserPreferencesRepo", "Role save attempt complete for: $role")
    }

    // Clear preferences
    override suspend fun clearSession() {
        // Removes only the role. User id, token and favorites stay.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.remove(PreferencesKeys.USER_ROLE)
        }
    }

    override suspend fun clearAll() {
        // Also resets onboarding, theme, language and notification settings.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.clear()
        }
    }

    override suspend fun setOnboardingComplete() {
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.ONBOARDING_COMPLETE] = true
        }
    }

    override suspend fun clearUserData() {
        // Drops the user's identity, token, role and favorites. Theme, language, notifications and
        // onboarding state stay.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.remove(PreferencesKeys.USER_ID)
            prefs.remove(PreferencesKeys.AUTH_TOKEN)
            prefs.remove(PreferencesKeys.USER_ROLE)
            prefs.remove(PreferencesKeys.FAVORITES_KEY)
        }
    }

    override suspend fun saveFavorites(favoriteIds: List<*>) {
        // Stored as a JSON array string. favorites emits that raw string, so readers must parse it
        // themselves.
        val json = Gson().toJson(favoriteIds)
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.FAVORITES_KEY] = json // Save as JSON
        }
    }

}
