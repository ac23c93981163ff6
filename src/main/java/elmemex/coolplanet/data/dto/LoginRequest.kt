package elmemex.coolplanet.data.dto

/**
 * POST auth/login: staff log in with their NIC from a device; appVersion is "versionName.versionCode".
 */
data class LoginRequest(
    val nic: String,
    val deviceId: String,
    val appVersion: String
)
