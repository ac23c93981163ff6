package preferences

import kotlinx.coroutines.flow.Flow

/**
 * The user's settings and session, kept on the device (implemented by UserPreferencesRepository
 * over the DataStore "user_settings").
 */
interface UserPreferences {
    val userId: Flow<String?>
    val authToken: Flow<String?>
    val userRole: Flow<String?>
    val theme: Flow<String?>
    val language: Flow<String?>
    val isNotificationsEnabled: Flow<Boolean?>
    val isOnboardingComplete: Flow<Boolean?>
    val favorites: Flow<String?>
    /** When the current session was stored at login, in epoch milliseconds (null when signed out). */
    val favoritesPref: Flow<Long?>
    val currentUserId: Flow<String?>

    suspend fun saveRole(role: String)
    suspend fun clearSession()
    suspend fun clearAll()
    suspend fun setOnboardingComplete()
    suspend fun clearUserData()
    suspend fun saveFavorites(favoriteIds: List<*>)

    /** The company (organisation) the user belongs to, or null before login. */
    suspend fun getCompanyId(): Int?

    /** Records a change of the device clock (trigger is the broadcast action). */
    suspend fun syncTime(trigger: String, time: Long)
}
