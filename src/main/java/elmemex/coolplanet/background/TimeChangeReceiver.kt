/*
 * Reacts to clock, date and time zone change broadcasts. It passes the action and the current
 * wall-clock time to the injected UserPreferences' syncTime on an IO coroutine and ignores all
 * other actions.
 */
package elmemex.coolplanet.background

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.UserPreferences

/**
 * BroadcastReceiver that detects system time change events and triggers a time sync.
 */
@AndroidEntryPoint
class TimeChangeReceiver : Hilt_TimeChangeReceiver() {

    // Injected by Hilt; performs the time sync
    @Inject lateinit var timeSyncHandler: UserPreferences

    override fun onReceive(context: Context, intent: Intent) {
        // This must run first, because the Hilt base receiver injects timeSyncHandler here.
        super.onReceive(context, intent)
        val action = intent.action
        if (action == Intent.ACTION_TIME_CHANGED ||
            action == Intent.ACTION_DATE_CHANGED ||
            action == Intent.ACTION_TIMEZONE_CHANGED) {
            // The time is captured at receipt, before the coroutine starts, so any dispatch delay
            // does not shift it.
            val currentSystemTimeMillis = System.currentTimeMillis()
            val trigger = intent.action ?: "UNKNOWN"
            CoroutineScope(Dispatchers.IO).launch {
                timeSyncHandler.syncTime(trigger, currentSystemTimeMillis)
            }
        }
    }
}
