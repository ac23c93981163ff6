package app.state;

/**
 * Outcome of the start-up session check: a stored access token and user id make the session
 * AUTHENTICATED, anything less UNAUTHENTICATED.
 */
public enum AuthStatus {
    AUTHENTICATED,
    UNAUTHENTICATED
}
