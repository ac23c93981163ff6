package app.viewmodel;

/**
 * An error the app reports through AppErrorViewModel: UnauthorizedError, ServerError or
 * OtherError. The constructor is package-private, so these three are the only kinds.
 */
public abstract class AppError {
    AppError() {
    }
}
