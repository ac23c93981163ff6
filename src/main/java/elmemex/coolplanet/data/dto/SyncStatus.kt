/*
 * Sync states: loading, success, idle, or an error carrying its message.
 */
package elmemex.coolplanet.data.dto

sealed class SyncStatus {
    object Loading : SyncStatus()
    object Success : SyncStatus()
    object Idle : SyncStatus()
    data class Error(val message: String) : SyncStatus()
}
