package checklist

/**
 * Kind of a server-side submission (the JSON submissionType).
 */
enum class ChecklistItemType {
    COMPLETION,
    LOG_ENTRY
}
