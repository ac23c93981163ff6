/*
 * Base of the success, error and loading results, holding a data payload and a message fixed at
 * construction.
 */
package app.checklist2;

public abstract class UiResult {
    public final String message;
    public final Object data;

    public UiResult(Object data, String message) {
        this.data = data;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
