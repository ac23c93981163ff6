package app.data.repository

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the session entries in the DataStore "user_settings". User, selected user, branches,
 * users and groups are stored as JSON.
 */
object PreferenceKeys {
    val ACCOUNT_ID = stringPreferencesKey("user_id")
    val TOKEN = stringPreferencesKey("auth_token")
    val ORGANISATION_ID = intPreferencesKey("organisation_id")
    val USER = stringPreferencesKey("user")
    val SELECTED_USER = stringPreferencesKey("selected_user")
    val BRANCHES = stringPreferencesKey("branches")
    val USERS = stringPreferencesKey("users")
    val GROUPS = stringPreferencesKey("groups")
    val CHECKLIST_ID = intPreferencesKey("checklist_id")
}
