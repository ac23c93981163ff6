package elmemex.coolplanet.data.dto

/**
 * Data class to track download progress
 */
data class DownloadProgress(
    val bytesDownloaded: Long = 0,
    val totalBytes: Long = 0,
    val progressPercent: Float = 0f,
    val isActive: Boolean = false
)
