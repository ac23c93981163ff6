/*
 * Keeps user settings and the session saved at login in the "user_settings" DataStore, exposing
 * each stored value as a Flow and writing through suspend edit calls. Every read property maps the
 * same data flow, so each one emits again when any key in the store changes, not only its own.
 * Plain values such as role and flags use the private key set. The session entries (token, user,
 * selected user, branches, users, groups, company id) use the shared PreferenceKeys; all but the
 * token and company id are stored as Gson JSON strings, written by the save methods and parsed
 * back by fromJson.
 */
package app.data.repository

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.UserGroupDto
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.repository.`UserPreferencesRepositoryImpl$branchesFlow$1$type$1`
import elmemex.coolplanet.data.repository.`UserPreferencesRepositoryImpl$groupsFlow$1$type$1`
import elmemex.coolplanet.data.repository.`UserPreferencesRepositoryImpl$selectedUserFlow$1$type$1`
import elmemex.coolplanet.data.repository.`UserPreferencesRepositoryImpl$userFlow$1$type$1`
import elmemex.coolplanet.data.repository.`UserPreferencesRepositoryImpl$usersFlow$1$type$1`
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import preferences.UserPreferences

/**
 * Implementation of [UserPreferences] using DataStore (also known as UserPreferencesRepositoryImpl).
 */
class UserPreferencesRepository(val context: Context) : UserPreferences {

    // Preference keys
    private object PreferencesKeys {
        /**
         * USER_ID and AUTH_TOKEN reuse the shared account-id and token keys, so authToken and
         * authTokenFlow read the one entry written by saveToken.
         */
        val USER_ID = PreferenceKeys.ACCOUNT_ID
        val AUTH_TOKEN = PreferenceKeys.TOKEN
        val USER_ROLE = stringPreferencesKey("user_role")
        val THEME = stringPreferencesKey("theme")
        val LANGUAGE = stringPreferencesKey("language")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val ONBOARDING_COMPLETE = booleanPreferencesKey("onboarding_complete")
        /**
         * Favorites are kept as a single JSON string under this key: saveFavorites writes it, and
         * favorites returns it unparsed.
         */
        val FAVORITES_KEY = stringPreferencesKey("favorites_key")
    }

    // Get preferences
    override val userId: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.USER_ID] }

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
     * Reads the Long stored under app.login.LOGIN_TIMESTAMP_KEY, not the favorites entry; nothing
     * in this class writes that key.
     */
    override val favoritesPref: Flow<Long?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[app.login.LOGIN_TIMESTAMP_KEY] }

    /**
     * Uses the same key as userId, so the two flows carry the same value.
     */
    override val currentUserId: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferencesKeys.USER_ID] }

    // Save preferences
    override suspend fun saveRole(role: String) {
        // edit applies the block as one atomic read-modify-write and suspends until the new
        // preferences are written. The log below therefore runs only after a save succeeds, and a
        // failed write throws out of edit before reaching it.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.USER_ROLE] = role
        }
        Log.d("UserPreferencesRepo", "Role save attempt complete for: $role")
    }

    // Clear preferences
    override suspend fun clearSession() {
        // Removes only the role; the token, account id and JSON session entries stay, unlike in
        // clearUserData.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.remove(PreferencesKeys.USER_ROLE)
        }
    }

    override suspend fun clearAll() {
        // Wipes every key in the store, including theme, language, onboarding state and the manual
        // time-change flag.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.clear()
        }
    }

    /**
     * Only ever sets the flag to true; within this class only clearAll removes it.
     */
    override suspend fun setOnboardingComplete() {
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.ONBOARDING_COMPLETE] = true
        }
    }

    override suspend fun clearUserData() {
        // Drops the user's identity, token, role, favorites and the session saved at login (user,
        // selected user, branches, users, groups, company id). Theme, language, notifications and
        // onboarding state stay.
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs.remove(PreferencesKeys.USER_ID)
            prefs.remove(PreferencesKeys.AUTH_TOKEN)
            prefs.remove(PreferencesKeys.USER_ROLE)
            prefs.remove(PreferencesKeys.FAVORITES_KEY)
            // These keys come from the shared PreferenceKeys object, the same ones the session
            // save methods below write.
            prefs.remove(PreferenceKeys.USER)
            prefs.remove(PreferenceKeys.SELECTED_USER)
            prefs.remove(PreferenceKeys.BRANCHES)
            prefs.remove(PreferenceKeys.USERS)
            prefs.remove(PreferenceKeys.GROUPS)
            prefs.remove(PreferenceKeys.ORGANISATION_ID)
        }
    }

    /**
     * first() takes the current snapshot and stops collecting, so this suspends until the store
     * has been read once, and it returns null when no organisation id is stored.
     */
    override suspend fun getCompanyId(): Int? =
        context.userSettingsDataStore.data.first()[PreferenceKeys.ORGANISATION_ID]

    /**
     * Sets the time-change flag: false for the midnight rollover (23:59 or 00:00 local time), true
     * for any other change of the clock, which MainActivity treats as manual.
     */
    override suspend fun syncTime(trigger: String, time: Long) {
        // Calendar.getInstance uses the default time zone, so hour and minute are local clock
        // values. Example: 14:30 gives hour 14, so isMidnightRollover is false and the flag is
        // stored as true. 23:59 gives minute 59, which is over 58, so the flag is stored as false.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Each side matches exactly one minute: hour 0 with minute 0, or hour 23 with minute 59.
        val isMidnightRollover = (hour == 0 && minute < 1) || (hour == 23 && minute > 58)
        Log.d("UserPreferencesRepo", "Time change ($trigger), midnight rollover: $isMidnightRollover")
        // The flag is overwritten on every call, so it reflects only the latest clock change.
        context.userSettingsDataStore.edit { prefs -> prefs[MANUAL_TIME_CHANGE_KEY] = !isMidnightRollover }
    }

    /** Whether the device clock was last changed by hand (see syncTime). */
    val timeChangeFlag: Flow<Boolean?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[MANUAL_TIME_CHANGE_KEY] }

    // The session saved at login: token, user, the user chosen for an action, branches, users
    // and groups. A missing or blank JSON entry reads as null.
    @JvmField
    val authTokenFlow: Flow<String?> = context.userSettingsDataStore.data
        .map { prefs -> prefs[PreferenceKeys.TOKEN] }

    /**
     * Each JSON flow passes its own TypeToken subclass so that Gson gets the full generic type.
     * For the list flows this keeps the element type, so items come back as BranchDto, UserDto or
     * UserGroupDto rather than as generic maps.
     */
    @JvmField
    val userFlow: Flow<UserDto?> = context.userSettingsDataStore.data
        .map { prefs -> fromJson(prefs[PreferenceKeys.USER], `UserPreferencesRepositoryImpl$userFlow$1$type$1`()) }

    @JvmField
    val selectedUserFlow: Flow<UserDto?> = context.userSettingsDataStore.data
        .map { prefs -> fromJson(prefs[PreferenceKeys.SELECTED_USER], `UserPreferencesRepositoryImpl$selectedUserFlow$1$type$1`()) }

    @JvmField
    val branchesFlow: Flow<List<BranchDto>?> = context.userSettingsDataStore.data
        .map { prefs -> fromJson(prefs[PreferenceKeys.BRANCHES], `UserPreferencesRepositoryImpl$branchesFlow$1$type$1`()) }

    @JvmField
    val usersFlow: Flow<List<UserDto>?> = context.userSettingsDataStore.data
        .map { prefs -> fromJson(prefs[PreferenceKeys.USERS], `UserPreferencesRepositoryImpl$usersFlow$1$type$1`()) }

    @JvmField
    val groupsFlow: Flow<List<UserGroupDto>?> = context.userSettingsDataStore.data
        .map { prefs -> fromJson(prefs[PreferenceKeys.GROUPS], `UserPreferencesRepositoryImpl$groupsFlow$1$type$1`()) }

    /**
     * Gson.fromJson throws on malformed JSON, and because this runs inside map, the exception
     * reaches whoever collects the flow. A new Gson is built for each call.
     */
    private fun <T> fromJson(json: String?, type: com.google.gson.reflect.TypeToken<T>): T? =
        if (json.isNullOrBlank()) null else Gson().fromJson(json, type.type)

    suspend fun saveToken(token: String) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.TOKEN] = token }
    }

    suspend fun saveUser(user: UserDto) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.USER] = Gson().toJson(user) }
    }

    suspend fun saveSelectedUser(user: UserDto) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.SELECTED_USER] = Gson().toJson(user) }
    }

    /**
     * An empty list is written as "[]", which is not blank, so branchesFlow then emits an empty
     * list rather than null; the same holds for saveUsers and saveGroups.
     */
    suspend fun saveBranches(branches: List<BranchDto>) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.BRANCHES] = Gson().toJson(branches) }
    }

    suspend fun saveUsers(users: List<UserDto>) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.USERS] = Gson().toJson(users) }
    }

    suspend fun saveGroups(groups: List<UserGroupDto>) {
        context.userSettingsDataStore.edit { prefs -> prefs[PreferenceKeys.GROUPS] = Gson().toJson(groups) }
    }

    /**
     * Example: listOf(3, 7) is stored as the string [3,7]; favorites hands back that string as is,
     * leaving the parsing to the caller.
     */
    override suspend fun saveFavorites(favoriteIds: List<*>) {
        val json = Gson().toJson(favoriteIds)
        context.userSettingsDataStore.edit {
          prefs: MutablePreferences ->
            prefs[PreferencesKeys.FAVORITES_KEY] = json // Save as JSON
        }
    }

    companion object {
        /** Set by syncTime: true after a manual change of the device clock. */
        val MANUAL_TIME_CHANGE_KEY = booleanPreferencesKey("manual_time_change")
    }
}
