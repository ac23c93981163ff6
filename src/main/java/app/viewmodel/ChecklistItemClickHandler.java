package app.viewmodel;

/**
 * An app-wide error event that AppErrorViewModel hands to the global error dialog: UnauthorizedError,
 * ServerError or OtherError.
 */
public abstract class ChecklistItemClickHandler {
}
