package elmemex.coolplanet.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import app.checklist2.ToggleState

/**
 * App-wide connectivity watcher (a singleton of the Hilt graph). ElmeMexApplication gives it the
 * application context, seeds [isConnected] and [connectionState] and registers [networkCallback]
 * once; the callback keeps both up to date for the rest of the app.
 */
class NetworkMonitor(
    val connectivityManager: ConnectivityManager,
    val connectionState: ToggleState,
) {
    lateinit var context: Context

    @Volatile
    var isConnected: Boolean = false

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            update(true)
        }

        override fun onLost(network: Network) {
            update(false)
        }

        override fun onUnavailable() {
            update(false)
        }
    }

    private fun update(connected: Boolean) {
        isConnected = connected
        connectionState.setValue(connected)
        Log.d("NetworkMonitor", "Network status changed: isConnected = $connected")
    }
}
