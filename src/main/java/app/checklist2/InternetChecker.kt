package app.checklist2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.AppConfig
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Whether the device is online: a connected network, and the app's server answering over it. */
object InternetChecker {
    /** The active network offers internet. */
    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** A live connection: the network is up and the app's server answers a request. */
    suspend fun hasFullInternetAccess(context: Context): Boolean {
        if (!isInternetAvailable(context)) return false
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(AppConfig.apiBaseUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                try {
                    connection.responseCode > 0
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                false
            }
        }
    }
}
