/*
 * Enumerates four checklist actions; their ordinals follow declaration order.
 */
package app.checklist2;

public enum ChecklistAction {
    SUBMIT_CHECKLIST,
    ADD_COMMENT,
    ADD_PHOTO,
    SCAN_QR,
}
