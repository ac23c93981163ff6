/*
 * A ChecklistItemClickHandler subtype that carries a server message and compares by value.
 * Instances are equal exactly when their messages are equal, and the hash and text form come from
 * the message. A null message makes equals and hashCode throw.
 */
package app.viewmodel;

public final class ServerError extends ChecklistItemClickHandler {
    public final String message;

    public ServerError(String str) {
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ServerError) && this.message.equals(((ServerError) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "ServerError(message=" + this.message + ")";
    }
}
