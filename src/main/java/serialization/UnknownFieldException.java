package serialization;

import kotlinx.serialization.SerializationException;

/**
 * Exception that is thrown when an unknown field index appears in the input.
 */
public final class UnknownFieldException extends SerializationException {
    /**
     * The message is built from the index; the index itself is not kept.
     */
    public UnknownFieldException(int index) {
        super("An unknown field for index " + index);
    }
    public UnknownFieldException(String message, Throwable cause) {
        super(message, cause);
    }
}
