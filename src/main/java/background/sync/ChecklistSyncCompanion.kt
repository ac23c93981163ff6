package background.sync

import android.content.Context
import android.content.Intent
import android.os.Build
import elmemex.coolplanet.background.ChecklistSyncForegroundService

/**
 * ChecklistSyncForegroundService.Companion: starts the sync service, which sends what is pending
 * and stops itself.
 */
class ChecklistSyncCompanion {
    fun start(context: Context) {
        val intent = Intent(context, ChecklistSyncForegroundService::class.java)
        // From API 26 a start from the background must be a foreground start; the service calls
        // startForeground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
