package app.data.sync

/**
 * Which flow queued an outgoing log entry: the normal checklist or the user-select (grooming)
 * checklist. Stored in the taskType column as its name.
 */
enum class SyncSource {
    NORMAL,
    USER_SELECT
}
