/*
 * Turns update-check results into UI effects: errors go into the activity's errorMessageState, and
 * an available update goes into dialogState to open the dialog. No update, Checking and Idle are
 * only logged.
 */
package app.main

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.checklist2.InternetChecker
import elmemex.coolplanet.data.dto.UpdateCheckState
import elmemex.coolplanet.ui.main.MainActivity

/**
 * Keyed on the update-check state's value, so this runs again each time that state changes and
 * reads the other states as they are then.
 */
@Composable
fun UpdateCheckEffect(
    activity: MainActivity,
    context: Context,
    updateState: State<UpdateCheckState>,
    skipUpdateDialog: State<Boolean>,
    uiState: State<DownloadProgressState>,
    dialogState: MutableState<UpdateCheckState.UpdateAvailable?>
) = LaunchedEffect(updateState.value) {
    val errorMessage = activity.errorMessageState
    when (val currentUpdateState = updateState.value) {
        is UpdateCheckState.NoUpdate -> {
            Log.i("MainActivity", "App is up to date.")
        }

        is UpdateCheckState.Error -> {
            // Empty messages and those starting with "DownloadManager:" leave the current error
            // message as it was.
            if (currentUpdateState.message.isNotEmpty() && !currentUpdateState.message.startsWith(
                    "DownloadManager:"
                )
            ) {
                errorMessage.value =
                    currentUpdateState.message
            }

            // This runs after the message above, so when offline the connection notice replaces
            // any server or network message.
            val isInternetNOTAvailable = !InternetChecker.isInternetAvailable(context)
            if (isInternetNOTAvailable) {
                errorMessage.value =
                    "Internet connection required to use the app. Please check your connection and try again."
            }
        }

        is UpdateCheckState.UpdateAvailable -> {
            // The dialog opens only if it is not skipped, no install is pending and no download is
            // active; otherwise dialogState keeps its previous value.
            if (!skipUpdateDialog.value && activity.pendingInstallUriState.value == null && !uiState.value.isActive) {
                dialogState.value = currentUpdateState
            }
        }

        is UpdateCheckState.Checking -> {
            Log.d("MainActivity", "Checking for updates...")
        }

        is UpdateCheckState.Idle -> {
            Log.d("MainActivity", "Update check state is Idle.")
        }
    }
}
