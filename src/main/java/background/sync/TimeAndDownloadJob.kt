package background.sync

import android.app.DownloadManager
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.checklist2.DateUtils
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import app.main.DownloadProgressState
import app.main.MainAppUpdateViewModel
/* out until audit brings the task view models in
import actionplan.StartActionPlanViewModel as TaskCheckViewModel
import app.tasks.StartActionPlanViewModel
*/
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
/* out until audit brings the task view models in
import startstore.audit.StartTordaRaViewModel
*/
import elmemex.coolplanet.background.TimeChangeReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeAndDownloadJob {

    suspend fun handleTimeChange(receiver: TimeChangeReceiver, intentAction: String, now: Long)
    {
        try
        {
            // now is in milliseconds and read in the device's default time zone.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = now
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // Only 23:59 and 00:00 count as rollover, e.g. 23:59:30 or 00:00:45; every other
            // change is treated as manual.
            val isMidnightRollover = (hour == 0 && minute < 1) || (hour == 23 && minute > 58)

            if (isMidnightRollover)
            {
                Log.d("TimeChangeReceiver", "Midnight rollover detected. Action: $intentAction")
                // Reset flag
                saveFlag(receiver = receiver, false)
            }
            else
            {
                Log.d("TimeChangeReceiver", "Manual time change detected. Action: $intentAction")
                // Set flag
                saveFlag(receiver = receiver, true)
            }
        }
        catch (e: Exception)
        {
            // This also catches a failed repository cast or DataStore write, so the receiver never
            // throws.
            Log.e("TimeChangeReceiver", "Failed to get or save preferences: ${e.message}")
        }
    }

    private suspend fun saveFlag(receiver: TimeChangeReceiver, flag: Boolean) {
        // Throws ClassCastException for any other repository type; handleTimeChange catches it.
        val repository = receiver.timeSyncHandler as UserPreferencesRepository
        repository.context.userSettingsDataStore.edit { prefs ->
            prefs[UserPreferencesRepository.MANUAL_TIME_CHANGE_KEY] = flag
        }
    }

    /* out until audit brings the task view models in
    fun loadTodayTasks(viewModel: StartActionPlanViewModel, checklistId: Int, date: String, currentTime: Long ) {
        if (currentTime != 0L && checklistId != 0 && date.isNotEmpty()) {
            // A whitespace-only date passes isNotEmpty, so isBlank swaps in today's date as
            // yyyy-MM-dd.
            val taskDate =
                if (date.isBlank())
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                else
                    date
            viewModel.loadTodayTasks(checklistId, taskDate, currentTime)
        }
    }

    fun checkTodayTasks(viewModel: TaskCheckViewModel, checklistId: Int, date: String, currentTime: Long ) {
        if (currentTime != 0L && checklistId != 0 && date.isNotEmpty()) {
            val taskDate =
                if (date.isBlank())
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                else
                    date
            viewModel.checkTodayTasks(checklistId, taskDate, currentTime)
        }
    }

    fun loadTodaysTasks(viewModel: StartTordaRaViewModel, checklistId: Int, date: String, currentTime: Long)
    {
        if (currentTime != 0L && checklistId != 0 && date.isNotEmpty()) {
            // date only gates the call; the date passed on is built from today's formatted date.
            val todaysDate = DateUtils.todayOrDefault(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
            viewModel.loadTodaysTasks(checklistId, todaysDate, currentTime)
        }
    }

    */

    suspend fun pollDownload(
        viewModel: MainAppUpdateViewModel,
        downloadId: Long,
        scope: CoroutineScope
    ) {
        // The loop ends when the scope is cancelled or checkingState turns false, checked roughly
        // every 500 ms.
        while (scope.isActive && viewModel.checkingState.value)
        {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = viewModel.downloadManager.query(query)

            if (cursor != null && cursor.moveToFirst())
            {
                val bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val bytesTotalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                if (bytesDownloadedIndex != -1 && bytesTotalIndex != -1 && statusIndex != -1)
                {
                    val bytesDownloaded = cursor.getLong(bytesDownloadedIndex)
                    val bytesTotal = cursor.getLong(bytesTotalIndex)
                    val status = cursor.getInt(statusIndex)

                    // Ranges 0 to 1, e.g. 512 of 2048 bytes gives 0.25; an unknown or zero total
                    // gives 0.
                    val progressPercent = if (bytesTotal > 0) {
                        (bytesDownloaded.toFloat() / bytesTotal.toFloat()).coerceIn(0f, 1f)
                    } else {
                        0f
                    }

                    // 🚨 Update the progress state
                    viewModel.downloadProgress.value = DownloadProgressState(bytesDownloaded, bytesTotal, progressPercent, true)

                    // Ends polling without stopPolling; the final checks after the loop run only
                    // if checkingState is already false.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED)
                    {
                        // We can stop polling here immediately upon completion/failure.
                        Log.d("MainAppUpdateVM", "DownloadManager status indicates completion/failure ($status). Stopping local poll loop.")
                        // Do not stop the scope if the status is in flux, just break the loop
                        cursor.close()
                        break // Exit the while loop
                    }

                }
                else
                {
                    Log.e("MainAppUpdateVM", "Required columns not found in DownloadManager cursor for ID $downloadId.")
                    // Missing columns end the poll and mark progress inactive while keeping the
                    // last byte counts.
                    viewModel.downloadProgress.value = DownloadProgressState.copy(viewModel.downloadProgress.value, 1)
                    viewModel.stopPolling() // Stop on hard error
                    cursor.close()
                    break
                }
                cursor.close()
            }
            else
            {
                // Cursor is null or download ID not found (often means the download was removed/cancelled)
                Log.w("MainAppUpdateVM", "Download ID $downloadId not found or cursor null. Stopping poll.")
                viewModel.downloadProgress.value = DownloadProgressState.copy(viewModel.downloadProgress.value, 1)
                // If polling is still active, log that the final status is awaited from the broadcast.
                if (viewModel.checkingState.value) {
                    Log.w("MainAppUpdateVM", "Polling for $downloadId, but cursor invalid. Awaiting broadcast for final status.")
                }
                viewModel.stopPolling() // Stop polling if we can't get the status
                cursor?.close()
                break
            }

            // Add a small delay to reduce CPU/DB load
            delay(500)
        }
        if (!scope.isActive) {
            Log.d("MainAppUpdateVM", "Progress polling job was cancelled.")
        }
        // Calls stopPolling again only if checkingState went false while pollingJob is still set.
        if (!viewModel.checkingState.value && viewModel.pollingJob != null) {
            Log.d("MainAppUpdateVM", "Download was stopped externally, ensuring poll is stopped.")
            viewModel.stopPolling()
        }
    }
}
