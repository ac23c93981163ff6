/*
 * Turns on crash reporting and app-wide connectivity tracking when the process starts. onCreate
 * enables Crashlytics collection with two custom keys and gives the application context to the
 * injected NetworkMonitor. It then seeds the monitor's isConnected and connectionState from the
 * currently active network, and registers the monitor's callback for networks with internet
 * capability. onTerminate unregisters that same callback instance, because the registered and
 * unregistered objects must match.
 */
package elmemex.coolplanet

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import elmemex.coolplanet.network.NetworkMonitor

@HiltAndroidApp
class ElmeMexApplication : Hilt_ElmeMexApplication() {

    @Inject
    lateinit var networkMonitor: NetworkMonitor

    override fun onCreate() {
        super.onCreate()
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)  // Ensure collection is on
        crashlytics.setCustomKey("app_version", "1.0")
        crashlytics.setCustomKey("version_code", 5)
        // 1. Provide the application context to the monitor
        networkMonitor.context = applicationContext

        // Record the initial connectivity state
        val connectivityManager = networkMonitor.connectivityManager
        // When there is no active network, activeNetwork is null and getNetworkCapabilities
        // returns null, so connected comes out false instead of throwing.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val connected = capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        networkMonitor.isConnected = connected
        networkMonitor.connectionState.setValue(connected)
        Log.d("NetworkMonitor", "Initial network status: isConnected = ${networkMonitor.isConnected}")

        // 2. Start listening for network changes once for the entire app lifetime
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkMonitor.networkCallback
        )
        Log.d("NetworkMonitor", "Network monitoring started.")
    }

    // Stop listening for network changes when the app is terminated
    override fun onTerminate() {
        super.onTerminate()
        networkMonitor.connectivityManager.unregisterNetworkCallback(networkMonitor.networkCallback)
        Log.d("NetworkMonitor", "Network monitoring stopped.")
    }
}
