/*
 * Error for operations that have no implementation. The int constructor ignores its argument and
 * uses a fixed message.
 */
package util;

public final class OperationNotImplementedError extends Error {

    public OperationNotImplementedError(int unused) {
        super("An operation is not implemented.");
    }

    public OperationNotImplementedError(String message) {
        super(message);
    }
}
