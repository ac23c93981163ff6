/*
 * Hosts the app's Compose UI and installs app updates. When DownloadManager broadcasts that a
 * download has finished and its id matches downloadIdState, the APK is copied into the cache,
 * served through a FileProvider and handed to the system installer by launchInstall. If the
 * install-unknown-apps permission is missing, launchInstall parks the URI in
 * pendingInstallUriState and opens the settings screen through installPermissionLauncher; that
 * screen's result either retries the install or fails it. Outcomes are reported to
 * MainAppUpdateViewModel. A second receiver reacts to device time, date and time-zone changes, and
 * both receivers are registered in onCreate and unregistered in onDestroy.
 */
package elmemex.coolplanet.ui.main

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.lifecycle.p0_2
import app.checklist2.SyncUtils
import app.checklist2.ToggleState
import preferences.UserPreferences
import app.main.BaseMainActivity
import app.main.DownloadProgressState
import app.main.MainAppUpdateViewModel
import app.main.OnCreateContent
import app.viewmodel.AppErrorViewModel
import app.viewmodel.DashboardViewModel
import elmemex.coolplanet.data.dto.UpdateCheckState

@AndroidEntryPoint
class MainActivity : BaseMainActivity() {

    @Inject
    lateinit var appErrorManager: ToggleState

    @Inject
    lateinit var syncManager: SyncUtils

    /**
     * This view model comes from field injection, unlike the two below, which the viewModels
     * delegate creates.
     */
    @Inject
    lateinit var appErrorViewModel: AppErrorViewModel

    @Inject
    lateinit var userPreferencesRepository: UserPreferences


    /**
     * Kept as a property so the same instance given to registerReceiver in onCreate can be given
     * to unregisterReceiver in onDestroy.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action can be null on a hand-built broadcast, so the log falls back to fixed
            // text.
            Log.d(TAG, "Device time/date changed. Action: ${intent.action ?: "UNKNOWN"}")
            // Shows the time-change notice and sets isTimeChangedState only when the change was
            // recorded as a manual one.
            lifecycleScope.launch {
                // lifecycleScope runs on the main dispatcher and is cancelled when the activity is
                // destroyed, so this call happens on the main thread and stops with the activity.
                p0_2(this@MainActivity, context, 17).invoke(null)
            }
        }
    }

    /**
     * Id of the DownloadManager download this activity waits for; -1 means none. Only a completion
     * broadcast carrying exactly this id is acted on, and both the receiver and onDestroy reset it
     * to -1.
     */
    val downloadIdState = mutableStateOf(-1L)

    val flagState = mutableStateOf(false)

    val optionalValueState = mutableStateOf<Any?>(null)

    /**
     * The viewModels delegate creates the instance on first access and keeps it across
     * configuration changes.
     */
    val mainViewModel: DashboardViewModel by viewModels()

    val updateCheckViewModel: MainAppUpdateViewModel by viewModels()

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var installPermissionLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds an APK URI waiting to be installed, so the permission result callback can retry it; it
     * is set to null once the installer starts or the attempt is given up.
     */
    val pendingInstallUriState = mutableStateOf<Uri?>(null)

    /** The message of the error dialog; null while no error is shown. */
    val errorMessageState = mutableStateOf<String?>(null)

    /** True once a manual change of the device date or time is seen; the user must log in again. */
    val isTimeChangedState = mutableStateOf(false)

    fun dismissErrorMessage() {
        errorMessageState.value = null
    }

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Turns a DownloadManager COLUMN_REASON code into text for logs and toasts; any other
         * value, such as the -1 used when the reason column is missing, gives "Error code: -1".
         */
        private fun getDownloadErrorReason(b: Int): String {
            return when (b) {
                1000 -> "Unknown error"
                1001 -> "File error"
                1002 -> "Unhandled HTTP code"
                1004 -> "HTTP data error"
                1005 -> "Too many redirects"
                1006 -> "Insufficient space"
                1007 -> "Device not found"
                1008 -> "Cannot resume"
                1009 -> "File already exists"
                else -> "Error code: $b"
            }
        }

        /**
         * Handles the result of installPermissionLauncher. The ActivityResult is not inspected;
         * the permission itself is checked again instead. On grant it retries launchInstall with
         * the parked URI, otherwise it shows a toast, reports failure and drops the URI. Below
         * Android O nothing happens, which matches launchInstall never opening the settings screen
         * there.
         */
        private fun onInstallPermissionResult(
            activity: MainActivity,
            it: ActivityResult,
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity.packageManager.canRequestPackageInstalls()) {
                    Log.d(
                        TAG,
                        "Install unknown apps permission GRANTED AFTER request."
                    )
                    // With no parked URI there is nothing to retry.
                    activity.pendingInstallUriState.value?.let { uri ->
                        Log.d(
                            TAG,
                            "Retrying installation for pending URI: $uri"
                        )
                        activity.launchInstall(
                            activity,
                            uri,
                            activity.installPermissionLauncher
                        )
                        // Cleared even when launchInstall could not start the installer, so a
                        // later permission result does not retry the same URI.
                        activity.setPendingInstallUri(null)
                    }
                } else {
                    Log.d(
                        TAG,
                        "Install unknown apps permission NOT GRANTED AFTER request."
                    )
                    Toast.makeText(
                        activity,
                        "Install permission not granted. Cannot update.",
                        Toast.LENGTH_LONG
                    ).show()
                    activity.updateCheckViewModel.onDownloadFailed("Install permission not granted.")
                    activity.setPendingInstallUri(null)
                }
            }
        }
    }

    fun getDownloadId(): Long {
        return downloadIdState.value
    }

    /**
     * Takes one of two paths. On O and later without install permission, it parks the URI and
     * opens the per-app unknown-sources settings page through launcher, whose result goes to
     * onInstallPermissionResult. Otherwise it sends an ACTION_VIEW intent with the APK MIME type.
     * A failure on either path shows a toast and calls onDownloadFailed.
     */
    fun launchInstall(
        context: Context,
        uri: Uri?,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
            Log.d(TAG, "Install permission NOT granted. Requesting...")
            setPendingInstallUri(uri)
            val permissionIntent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                "package:${context.packageName}".toUri()
            )
            try {
                launcher.launch(permissionIntent)
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "Error launching ACTION_MANAGE_UNKNOWN_APP_SOURCES: ${e.message}"
                )
                Toast.makeText(
                    context,
                    "Could not open settings to grant install permission.",
                    Toast.LENGTH_LONG
                ).show()
                updateCheckViewModel.onDownloadFailed("Could not open settings for install permission.")
            }
        } else {
            Log.d(
                TAG,
                "Install permission granted or not required. Proceeding with install for URI: $uri"
            )
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(
                    uri,
                    "application/vnd.android.package-archive"
                )
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI served by
                // the FileProvider; FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is
                // not an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                context.startActivity(installIntent)
                // The URI is cleared only after startActivity returns; if it throws, the URI stays
                // parked.
                setPendingInstallUri(null)
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "Error starting APK install activity: ${e.localizedMessage}",
                    e
                )
                Toast.makeText(
                    context,
                    "Failed to start installation. Error: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
                updateCheckViewModel.onDownloadFailed("Failed to launch installer.")
            }
        }
    }

    fun setPendingInstallUri(uri: Uri?) {
        pendingInstallUriState.value = uri
    }

    // Copies the finished download into the app cache and exposes it through the FileProvider.
    private fun copyDownloadedFileToCacheAndGetFileProviderUri(
        context: Context,
        downloadId: Long,
        fileName: String,
    ): Uri? {
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // getUriForDownloadedFile gives null when the download was not successful; a
        // SecurityException ends the method at once with a toast and null.
        val downloadedFileManagerUri: Uri? = try {
            downloadManager.getUriForDownloadedFile(downloadId)
        } catch (e: SecurityException) {
            Log.e(
                TAG,
                "SecurityException getting URI for downloaded file ID: $downloadId. ${e.message}"
            )
            Toast.makeText(
                context,
                "Error accessing downloaded file. Please check permissions.",
                Toast.LENGTH_LONG
            ).show()
            return null
        }

        // With no usable URI, the record is queried only to log its status, reason and local URI;
        // the method still returns null.
        if (downloadedFileManagerUri == null) {
            Log.e(
                TAG,
                "Cannot get URI for downloaded file ID: $downloadId. Querying for details..."
            )
            val queryById =
                DownloadManager.Query().setFilterById(downloadId)
            val cursorDetails = downloadManager.query(queryById)
            if (cursorDetails != null && cursorDetails.moveToFirst()) {
                val statusCol =
                    cursorDetails.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val reasonCol =
                    cursorDetails.getColumnIndex(DownloadManager.COLUMN_REASON)
                val localUriCol =
                    cursorDetails.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)

                val status = if (statusCol != -1) cursorDetails.getInt(
                    statusCol
                ) else "N/A"
                // A missing reason column gives -1, which the log shows as "Error code: -1".
                val reason = if (reasonCol != -1) cursorDetails.getInt(
                    reasonCol
                ) else -1
                val localUri = if (localUriCol != -1) cursorDetails.getString(
                    localUriCol
                ) else "N/A"
                Log.e(
                    TAG,
                    "Download details: Status=$status, Reason=${getDownloadErrorReason(reason)}, LocalUri=$localUri (may not be directly usable)"
                )
            }
            // Closed whether or not a row was found.
            cursorDetails?.close()
            return null
        }

        val updatesDir = File(context.cacheDir, "apk_updates")
        // mkdirs runs only when the directory is missing; if it cannot be created, the method
        // stops with null.
        if (!updatesDir.exists() && !updatesDir.mkdirs()) {
            Log.e(TAG, "Failed to create cache directory: ${updatesDir.absolutePath}")
            Toast.makeText(context, "Error creating update directory.", Toast.LENGTH_LONG).show()
            return null
        }

        val apkFile = File(updatesDir, fileName)
        return try {
            // Streams the DownloadManager content into the cache file, overwriting any file of the
            // same name; use closes both streams even when the copy throws.
            context.contentResolver.openInputStream(downloadedFileManagerUri)?.use { input ->
                FileOutputStream(apkFile).use { output ->
                    input.copyTo(output)
                }
            }
            // ownerOnly = false makes the file readable by all users, not just this app.
            apkFile.setReadable(true, false)
            Log.d(TAG, "APK copied to cache: ${apkFile.absolutePath}")
            // The authority must match the FileProvider declared for this app, and its path
            // configuration must cover apk_updates; otherwise getUriForFile throws
            // IllegalArgumentException and the catch returns null.
            FileProvider.getUriForFile(context, "${context.packageName}.provider", apkFile)
        } catch (e: Exception) {
            Log.e(TAG, "Error copying downloaded file to cache: ${e.localizedMessage}", e)
            Toast.makeText(context, "Error preparing update file.", Toast.LENGTH_LONG).show()
            null
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        // Any of these three actions delivers a broadcast to timeChangeReceiver.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        // From TIRAMISU the overload that takes an export flag is used; older versions only have
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                timeChangeReceiver,
                intentFilter,
                RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(timeChangeReceiver, intentFilter)
        }
        // Registered in onCreate because registerForActivityResult must be called before the
        // activity reaches STARTED.
        installPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                onInstallPermissionResult(
                    this,
                    it
                )
            }
        // downloadCompleteReceiver is declared below, but property initializers run when the
        // activity is constructed, so it already exists here.
        val downloadCompleteFilter =
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                downloadCompleteReceiver,
                downloadCompleteFilter,
                RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(
                downloadCompleteReceiver,
                downloadCompleteFilter
            )
        }

        // Composition starts only after both receivers and the launcher are registered.
        setContent {
            OnCreateContent(this, 0)(currentComposer, 0)
        }
    }


    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // getLongExtra returns -1 when the extra is absent; the value is null only when the
            // intent itself is null.
            val receivedDownloadId =
                intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)

            if (receivedDownloadId != null && receivedDownloadId != -1L && context != null) {
                val currentActiveDownloadId = getDownloadId()
                // Broadcasts for any other download are only logged as a warning in the branch
                // below.
                if (receivedDownloadId == currentActiveDownloadId) {
                    val query =
                        DownloadManager.Query().setFilterById(receivedDownloadId)
                    val downloadManager =
                        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val cursor: Cursor? = downloadManager.query(query)

                    // Both values default to failure, so a missing row or missing status column
                    // ends in the failure branch.
                    var downloadStatus = DownloadManager.STATUS_FAILED
                    var downloadErrorReason = "Unknown error"

                    if (cursor != null && cursor.moveToFirst()) {
                        val statusCol = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val reasonCol = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                        if (statusCol != -1) downloadStatus = cursor.getInt(statusCol)
                        if (reasonCol != -1) downloadErrorReason =
                            getDownloadErrorReason(cursor.getInt(reasonCol))
                    } else {
                        Log.e(
                            TAG,
                            "DownloadReceiver: Cursor is null or empty for ID $receivedDownloadId."
                        )
                        downloadErrorReason = "Failed to query download status."
                    }
                    cursor?.close()

                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(context, "Download complete!", Toast.LENGTH_SHORT).show()
                        Log.d(
                            TAG,
                            "Download complete for ID: $receivedDownloadId"
                        )

                        // A millisecond timestamp in the name gives each download its own cache
                        // file.
                        val uniqueApkFileName = "app_update_${System.currentTimeMillis()}.apk"

                        val fileProviderUri =
                            copyDownloadedFileToCacheAndGetFileProviderUri(
                                context,
                                getDownloadId(),
                                uniqueApkFileName
                            )

                        if (fileProviderUri != null) {
                            Log.d(
                                TAG,
                                "Proceeding to install with FileProvider URI: $fileProviderUri"
                            )
                            // Moves the update view model out of its checking and polling state
                            // before the installer opens.
                            val viewModel = updateCheckViewModel
                            viewModel.checkingState.value = false
                            viewModel.stopPolling()
                            viewModel.downloadProgress.value = DownloadProgressState.copy(viewModel.downloadProgress.value, 7)
                            viewModel.updateState.value = UpdateCheckState.Idle
                            Log.i("MainAppUpdateVM", "Download succeeded.")
                            // The URI is parked before launchInstall runs; launchInstall clears it
                            // once the installer has started.
                            setPendingInstallUri(fileProviderUri)
                            launchInstall(
                                context,
                                fileProviderUri,
                                installPermissionLauncher
                            )
                        } else {
                            Log.e(
                                TAG,
                                "Error: copyDownloadedFileToCacheAndGetFileProviderUri returned null for ID ${getDownloadId()}."
                            )
                            Toast.makeText(
                                context,
                                "Error preparing downloaded APK for installation.",
                                Toast.LENGTH_LONG
                            ).show()
                            updateCheckViewModel.onDownloadFailed("Error preparing downloaded APK for installation.")
                            setPendingInstallUri(null)
                        }
                    } else {
                        Log.e(
                            TAG,
                            "Download failed for ID: $receivedDownloadId, Status: $downloadStatus, Reason: $downloadErrorReason"
                        )
                        Toast.makeText(
                            context,
                            "Download failed: $downloadErrorReason",
                            Toast.LENGTH_LONG
                        ).show()
                        updateCheckViewModel.onDownloadFailed("DownloadManager: $downloadErrorReason") // Pass specific reason
                    }
                    // Reset after both success and failure, so a repeated broadcast for the same
                    // id goes to the mismatch branch. With id 42 active, the first broadcast for
                    // 42 is processed and sets -1; a second broadcast for 42 only logs a warning.
                    downloadIdState.value = -1L

                } else if (receivedDownloadId != -1L) {
                    val currentId = getDownloadId()
                    Log.w(
                        TAG,
                        "Received download complete for ID $receivedDownloadId, but currentDownloadId is $currentId"
                    )
                }
            } else {
                Log.w(TAG, "DownloadReceiver: Invalid ID or context.")
                // A non-null id other than -1 can only reach this branch when context was null;
                // failure is reported only when that id is the active download.
                if (receivedDownloadId != null && receivedDownloadId == getDownloadId() && receivedDownloadId != -1L) {
                    updateCheckViewModel.onDownloadFailed("Download broadcast with invalid ID or context.")
                }
            }
        }
    }


    /**
     * Unregisters both receivers registered in onCreate and forgets the active download id.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadCompleteReceiver)
        unregisterReceiver(timeChangeReceiver)
        downloadIdState.value = -1L
    }
}
