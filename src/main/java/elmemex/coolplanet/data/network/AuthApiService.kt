/*
 * Declares the login and public registration endpoints. Both carry @ChecklistCallbackFactory and
 * return the raw Response, and registration yields an ApiResponse with no payload.
 */
package elmemex.coolplanet.data.network;

import annotations.ChecklistCallbackFactory;

import kotlin.Unit;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import elmemex.coolplanet.data.dto.ApiResponse;
import elmemex.coolplanet.data.dto.LoginRequest;
import elmemex.coolplanet.data.dto.LoginResponse;
import elmemex.coolplanet.data.dto.RegisterRequest;

public interface AuthApiService {
    @ChecklistCallbackFactory
    @POST("auth/login")
    suspend fun login(@Body loginRequest: LoginRequest): Response<ApiResponse<LoginResponse>>

    @ChecklistCallbackFactory
    @POST("users/create-public")
    suspend fun register(@Body registerRequest: RegisterRequest): Response<ApiResponse<Unit>>
}
