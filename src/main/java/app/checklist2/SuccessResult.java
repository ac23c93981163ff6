package app.checklist2;

/**
 * UiResult variant that marks success; it adds nothing beyond data and message.
 */
public final class SuccessResult extends UiResult {
    public SuccessResult(Object data, String message) {
        super(data, message);
    }
}
