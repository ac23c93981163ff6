package app.data.repository

import android.util.Log
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import com.google.gson.Gson
import preferences.UserPreferences
import java.util.Objects
import elmemex.coolplanet.data.dto.ApiErrorResponse
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.RegisterRequest
import elmemex.coolplanet.data.network.AuthApiService

/**
 * Repository for authentication operations.
 *
 * This repository handles all authentication-related API calls and manages
 * the conversion between API responses and UI states.
 *
 * @property authApiService The API service for authentication endpoints
 * @property userPreferences The user preferences repository
 */
class AuthRepository(
    private val authApiService: AuthApiService,
    private val userPreferences: UserPreferences,
    private val gson: Gson // Gson for JSON parsing
) {

    /**
     * Performs user login.
     *
     * @param request Login credentials
     * @return UiResult containing the response data or an error message
     */
    suspend fun login(request: LoginRequest): UiResult {
        // Unlike register, success returns only the data field, typed Any?. Every failure carries
        // a null payload.
        return try {

            val response = authApiService.login(request) // Call the API service for login

            if (response.isSuccessful) {

                val loginData = response.body()

                if (loginData != null) {
                    // success=true with null data is not a success. It falls through to the error
                    // branches below.
                    if (loginData.success == true && loginData.data != null) {
                        SuccessResult(loginData.data, null)
                    } else if (loginData.success == false && loginData.message != null) {
                        // API indicates success=false
                        ErrorResult(null, Objects.requireNonNull(loginData.message))
                    } else if (loginData.error != null) {
                        // API returns error details
                        ErrorResult(
                            null,
                            loginData.error,
                        )
                    } else { // Fallback for unknown success:false structure
                        ErrorResult(
                            null,
                            loginData.message ?: "API indicated failure but no specific error message.",
                        )
                    }
                } else {
                    ErrorResult(
                        null,
                        "Empty success response body.",
                    )
                }
            } else {
                // For non-2xx responses, try to parse the error body
                val errorBodyString = response.errorBody()?.string()
                // The error body can be read only once, so its string is kept for both parsing and
                // the snippet. This default applies when the body is missing or blank.
                var errorMessage =
                    "Error: ${response.code()}"

                if (errorBodyString != null && !errorBodyString.isBlank()) {
                    try {
                        // Attempt to parse errorBodyString as an ApiErrorResponse
                        val apiError = gson.fromJson(errorBodyString, ApiErrorResponse::class.java)
                        // Preference order is message, then error, then the first 100 characters
                        // of the raw body.
                        errorMessage =
                            apiError.message // Use top-level message from the ApiErrorResponse structure
                                ?: apiError.error // Fallback to top-level error from the ApiErrorResponse structure
                                        ?: "Error ${response.code()}: ${
                                    errorBodyString.take(100)
                                }" // Fallback to raw snippet
                    } catch (e: Exception) {
                        // Error body is not an ApiErrorResponse structure, or malformed JSON
                        Log.w(
                            "AuthRepository",
                            "Could not parse error body for code ${response.code()}: $errorBodyString",
                            e
                        )
                        // Any parse failure lands here and falls back to the raw snippet. That
                        // includes a body that parses to null, which then throws on field access.
                        errorMessage =
                            "Error ${response.code()}: ${errorBodyString.take(100)}"
                    }
                }
                ErrorResult(
                    null,
                    errorMessage,
                )
            }
        } catch (e: Exception) {
            // This catches failures from the call and from reading the body. The user sees
            // e.message, or a connection hint when it is null.
            Log.e("AuthRepository", "Network error or exception during login", e)
            // This catches things like IOExceptions, GSON deserialization issues on success path, etc.
            ErrorResult(
                null,
                "Network error: ${e.message ?: "Please check your connection."}",
            )
        }
    }

    /**
     * Registers a new user with the provided information.
     *
     * @param request Registration data containing user details
     * @return UiResult containing success or an error message
     */
    suspend fun register(request: RegisterRequest): UiResult {
        // Same mapping as fetchAppVersion: the whole response is returned, and kept in the Error
        // when success is not true.
        return try {
            val response = authApiService.register(request)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse != null) {
                    if (apiResponse.success == true) {
                        SuccessResult(apiResponse, null)
                    } else {
                        ErrorResult(
                            apiResponse,
                            apiResponse.message ?: "Operation failed as per API response",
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
