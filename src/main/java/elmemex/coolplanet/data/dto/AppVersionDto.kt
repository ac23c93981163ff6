package elmemex.coolplanet.data.dto

/**
 * GET version: the version code of the latest Android build, as a string.
 */
data class AppVersionDto(
    val androidAppVersion: String?
)
