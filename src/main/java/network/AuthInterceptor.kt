package network

import android.util.Log
import annotations.ChecklistCallbackFactory
import app.viewmodel.AppErrorViewModel
import app.viewmodel.UnauthorizedError
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.ErrorResponse
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import preferences.UserPreferences
import retrofit2.Invocation

/**
 * Puts the stored token on every call as "Authorization: Bearer <token>", except the calls marked
 * @ChecklistCallbackFactory (login, register, the upload PUT), and posts UnauthorizedError to the
 * AppErrorViewModel when the server answers 401 (the token expired or was refused).
 */
class AuthInterceptor(
    private val userPreferences: UserPreferences,
    private val appErrorViewModel: Provider<AppErrorViewModel>,
    private val gson: Gson
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.tag(Invocation::class.java)?.method()
        if (method?.isAnnotationPresent(ChecklistCallbackFactory::class.java) == true) {
            return chain.proceed(request)
        }
        val token = runBlocking { userPreferences.authToken.first() }
        val response = chain.proceed(
            if (token.isNullOrBlank()) request
            else request.newBuilder().header("Authorization", "Bearer $token").build()
        )
        if (response.code == 401) {
            val message = try {
                gson.fromJson(response.peekBody(4096).string(), ErrorResponse::class.java)?.message
            } catch (e: Exception) {
                null
            }
            Log.w("AuthInterceptor", "401 on ${request.url.encodedPath}: $message")
            appErrorViewModel.get().postEvent(UnauthorizedError())
        }
        return response
    }
}
