/*
 * A ChecklistItemClickHandler subtype that carries a message and compares by value. Two instances
 * are equal exactly when their messages are equal, and the hash and text form come from the
 * message. A null message makes equals and hashCode throw.
 */
package app.viewmodel;

public final class OtherError extends ChecklistItemClickHandler {
    public final String message;

    public OtherError(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof OtherError) && this.message.equals(((OtherError) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "OtherError(message=" + this.message + ")";
    }
}
