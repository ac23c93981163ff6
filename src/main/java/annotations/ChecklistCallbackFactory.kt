package annotations

/**
 * Marks a Retrofit call that goes without the stored token (login, register and the upload PUT to
 * a pre-signed URL); network.AuthInterceptor reads it from the call's Invocation tag.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ChecklistCallbackFactory
