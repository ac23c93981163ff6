package app.data.repository

import app.config.AppConfig
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.network.ApiService
import elmemex.coolplanet.data.network.AuthApiService
import elmemex.coolplanet.stub.StubServer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The replacement server of stubs/server, started once for the tests of this JVM on a free port of
 * 127.0.0.1; the coolplanet.server setting points AppConfig at it before AppConfig is first read.
 */
object StubServerFixture {
    val server: StubServer = StubServer.start(0).also { System.setProperty("coolplanet.server", it.baseUrl()) }

    /** Retrofit as SwitchingProvider builds it (AppConfig.apiBaseUrl, Gson), with the given interceptors. */
    fun retrofit(vararg interceptors: Interceptor): Retrofit {
        server
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
        return Retrofit.Builder().baseUrl(AppConfig.apiBaseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /** An ApiService whose calls carry the token of a fresh login of [nic]. */
    fun apiAs(nic: String): ApiService {
        val login = runBlocking { retrofit().create(AuthApiService::class.java).login(LoginRequest(nic, "test-device", "1.0.1")) }
        val token = login.body()!!.data!!.accessToken
        return retrofit(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }).create(ApiService::class.java)
    }

    const val SUPERVISOR = "199202020002"
    const val MANAGER = "199001010001"
}
