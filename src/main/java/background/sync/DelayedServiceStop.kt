/*
 * Waits one second, then asks the given service to stop for this start id.
 */
package background.sync

import kotlinx.coroutines.delay
import elmemex.coolplanet.background.ChecklistSyncForegroundService

class DelayedServiceStop(
    private val service: ChecklistSyncForegroundService,
    private val startId: Int
) {
    suspend fun run() {
        delay(1000)
        // Android skips this stop if the service has since been started again with a newer start
        // id.
        service.stopSelf(startId)
    }
}
