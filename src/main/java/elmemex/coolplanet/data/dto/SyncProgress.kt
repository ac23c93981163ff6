/*
 * Carries sync progress as current out of total, plus a flag.
 */
package elmemex.coolplanet.data.dto

data class SyncProgress(val current: Int, val total: Int, val isSyncProgress: Boolean)
