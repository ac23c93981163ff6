/*
 * A ChecklistItemClickHandler subtype with no state. All instances are equal to each other, share
 * one fixed hash and print the same session-expired text.
 */
package app.viewmodel;

public final class UnauthorizedError extends ChecklistItemClickHandler {
    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof UnauthorizedError);
    }

    @Override
    public final int hashCode() {
        return 557949233;
    }

    @Override
    public final String toString() {
        return "Unauthorized(message=Your session has expired. Please log in again.)";
    }
}
