package app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig
import app.viewmodel.AppErrorViewModel
import com.google.gson.Gson
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import elmemex.coolplanet.data.network.ApiService
import elmemex.coolplanet.data.network.AuthApiService
import elmemex.coolplanet.stub.StubServer
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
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

    /** The seed's app version (appVersion.androidAppVersion), changed in place: the stub offers no call to change it. */
    val appVersion: com.google.gson.JsonObject by lazy {
        val seed = server.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(server) as com.google.gson.JsonObject
        seed.getAsJsonObject("appVersion")
    }

    /** The server's own state of task [id] (its JSON, changed in place by the calls): the stub offers no call that shows all of it. */
    fun task(id: String): com.google.gson.JsonObject =
        (server.javaClass.getDeclaredField("tasks").apply { isAccessible = true }.get(server) as List<*>)
            .map { it as com.google.gson.JsonObject }.first { it["taskInstanceId"].asString == id }

    const val SUPERVISOR = "199202020002"
    const val MANAGER = "199001010001"

    /** Retrofit as SwitchingProvider builds it (AppConfig.apiBaseUrl, Gson), with the given interceptors. */
    fun retrofit(vararg interceptors: Interceptor): Retrofit {
        server
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
        return Retrofit.Builder().baseUrl(AppConfig.apiBaseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /** Signs [nic] in through the login screen's view model, which stores the session, user and branches as the app does. */
    fun logIn(nic: String, db: elmemex.coolplanet.data.local.AppDatabase) {
        val login = app.login.LoginViewModel(authRepository(), preferences(), BranchRemoteSource(api()),
            db.submissionStatusDao(), db.imageUploadDao(), db)
        login.onNicChange(nic)
        login.login("test-device", "1.0.1")
        elmemex.coolplanet.Semantics.waitUntil { login.isLoading.value == app.login.LoginState.Success }
        check(login.isLoading.value == app.login.LoginState.Success) { "$nic was not signed in" }
    }

    fun preferences() = UserPreferencesRepository(ApplicationProvider.getApplicationContext<Context>())

    fun authRepository() = AuthRepository(retrofit().create(AuthApiService::class.java), preferences(), Gson())

    /** The app's client: AuthInterceptor puts the stored token on the calls and posts 401s to [errors]. */
    fun api(errors: AppErrorViewModel = AppErrorViewModel()): ApiService =
        retrofit(AuthInterceptor(preferences(), Provider { errors }, Gson())).create(ApiService::class.java)

    /** Logs [nic] in through AuthRepository, stores the token as the app does, and gives the app's client. */
    fun apiAs(nic: String): ApiService {
        val login = runBlocking { authRepository().login(LoginRequest(nic, "test-device", "1.0.1")) }
        runBlocking { preferences().saveToken((login.data as LoginResponse).accessToken) }
        return api()
    }
}
