package background.sync

import android.util.Log
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
/* out until audit brings StartTordaRaViewModel (then removePhoto below comes back)
import startstore.audit.StartTordaRaViewModel
*/
import java.util.concurrent.atomic.AtomicInteger
import elmemex.coolplanet.background.ChecklistSyncForegroundService

class ChecklistSyncWorker(
    private val owner: ChecklistSyncForegroundService,
    private val argument: String,
    private val index: Int
) {
    suspend fun syncService() {
        try {
            owner.syncer.syncAll(argument)
        } catch (e: Exception) {
            Log.e("ChecklistSyncService", "Exception during service work", e)
        } catch (e: Throwable) {
            Log.e("ChecklistSyncService", "FATAL ERROR during service work", e)
        } finally {
            // Runs after success or any throwable; stopSelf(index) stops the service only when
            // index is still its most recent start ID, so a newer start keeps it alive.
            delay(3000)
            // Stop this specific instance by its ID
            owner.stopSelf(index)
            Log.d("ChecklistSyncService", "Service stopping itself for startId: $index")
        }
    }

    /* out until audit brings startstore.audit.StartTordaRaViewModel (its members taskItems,
       allTasks, localRepository, errorMessage); then this kind comes back as it is
    suspend fun removePhoto(viewModel: StartTordaRaViewModel)
    {
        // 1. Find the task and update its photoUrls list
        var removedUri: String? = null
        var finalPhotoList = emptyList<String>()

        // Atomically update the task list
        viewModel.taskItems.update { currentTasks ->
            currentTasks.map { task ->
                if (task.taskInstanceId == argument) {
                    val mutableList = task.photoUrls.toMutableList()
                    // An out-of-range index leaves the task untouched and removedUri null, so
                    // steps 2 and 3 are skipped.
                    if (index >= 0 && index < mutableList.size) {
                        removedUri = mutableList.removeAt(index)
                        finalPhotoList = mutableList.toList()
                        task.copy(photoUrls = finalPhotoList)
                    } else {
                        Log.w("StartTordaRaViewModel", "Photo index $index out of bounds for task $argument.")
                        task // No change
                    }
                } else {
                    task // Not the task we are looking for
                }
            }
        }

        // removedUri covers removing the last photo, where finalPhotoList is empty but allTasks
        // must still be updated.
        if (finalPhotoList.isNotEmpty() || removedUri != null)
        {
            // 2. Update the canonical allTasks list
            // Atomically update allTasks
            viewModel.allTasks.update { currentTasks ->
                currentTasks.map { task ->
                    if (task.taskInstanceId == argument) {
                        task.copy(photoUrls = finalPhotoList)
                    } else {
                        task
                    }
                }
            }
            // 3. Delete the photo metadata (outside of state transaction)
            removedUri?.let { uriToDelete ->
                val deleteResult = viewModel.localRepository.deleteLocalImageUri(uriToDelete)
                // A failed delete only reports an error; both task lists already no longer hold
                // the URI.
                if (deleteResult.isFailure) {
                    viewModel.errorMessage.value = "Failed to remove photo metadata: ${deleteResult.exceptionOrNull()?.message}"
                }
            }
        }
    }

    */

    /**
     * counter must start at the number of collectors sharing the channel; the last one to finish
     * closes it.
     */
    suspend fun collectIndexed(
        flows: Array<Flow<Any>>,
        counter: AtomicInteger,
        channel: SendChannel<Pair<Int, Any>>
    ) {
        try {
            flows[index].collect { item ->
                channel.send(index to item as Any)
            }
        } finally {
            // finally also runs on failure or cancellation, so the channel still closes once every
            // collector has ended.
            if (counter.decrementAndGet() == 0) {
                channel.close()
            }
        }
    }

}
