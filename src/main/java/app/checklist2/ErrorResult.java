/*
 * UiResult variant that marks failure; it adds nothing beyond data and message.
 */
package app.checklist2;

public final class ErrorResult extends UiResult {
    public ErrorResult(Object obj, String message) {
        super(obj, message);
    }
}
