package elmemex.coolplanet.data.dto

/**
 * The app update check: Idle, Checking, NoUpdate, UpdateAvailable (the server's version code and the
 * APK to download) or Error.
 */
sealed class UpdateCheckState {
    object Idle : UpdateCheckState()
    object Checking : UpdateCheckState()
    object NoUpdate : UpdateCheckState()
    data class UpdateAvailable(val latestVersion: String, val apkUrl: String) : UpdateCheckState()
    data class Error(val message: String) : UpdateCheckState()
}
