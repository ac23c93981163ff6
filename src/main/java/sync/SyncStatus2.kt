package sync

/**
 * Sync state of a locally stored row (outgoing submissions, log entries, image uploads). Stored in
 * Room as its name; the DAOs' syncStatusToString/syncStatusFromString switch on this order.
 */
enum class SyncStatus2 {
    PENDING_SYNC,
    SYNCED,
    SYNC_FAILED,
    PENDING_COMPLETION_API_CALL,
    COMPLETION_API_CALLED_PENDING_DATA_REFRESH,
    COMPLETION_API_FAILED,
    SUPERSEDED_BY_SERVER
}
