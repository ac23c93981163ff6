/*
 * UiResult variant that marks work in progress; it adds nothing beyond data and message.
 */
package app.checklist2;

public final class LoadingResult extends UiResult {
    public LoadingResult(Object obj, String message) {
        super(obj, message);
    }
}
