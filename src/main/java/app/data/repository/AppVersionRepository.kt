package app.data.repository

import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import elmemex.coolplanet.data.network.ApiService

/**
 * Repository for app version checking operations using the [ApiService].
 *
 * @property apiService The service responsible for network communication
 */
class AppVersionRepository(
    private val apiService: ApiService
) {
    /**
     * Fetches the app version information from the API.
     *
     * @return A [UiResult] containing either the API response with version
     *         information or an error message if the operation failed
     */
    suspend fun fetchAppVersion(): UiResult {
        // This never throws. Any exception, including a failed network call, becomes an Error
        // carrying its message.
        return try {
            val response = apiService.getAppVersion()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // A null success flag counts as failure. The body still goes into the Error so
                    // callers can read its fields.
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        ErrorResult(
                            body,
                            body.message ?: "Operation failed as per API response",
                        )
                    }
                } else {
                    ErrorResult(
                        null,
                        "Empty response body",
                    )
                }
            } else {
                ErrorResult(
                    null,
                    "API call failed: ${response.code()} ${response.message()}",
                )
            }
        } catch (e: Exception) {
            ErrorResult(
                null,
                "Network error or exception: ${e.message}",
            )
        }
    }
}
