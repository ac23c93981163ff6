/*
 * Holds the bodies of several side effects in one class: three untyped arguments plus a variant
 * number that picks the branch. invoke casts the arguments to the types that branch expects and
 * runs it, so the caller must pass arguments whose types and order match the variant, or a
 * ClassCastException is thrown. Variant 8 returns a saved file Uri or null. Every other variant
 * returns Unit.
 */
package app.menu

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.DialogNavigator
import app.checklist.ChecklistItemDetails
import app.di.Destination
import app.login.LoginState
import app.login.LoginViewModel
import app.state.NavigateOptions
import app.state.StateViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.QrScanResult
import app.viewmodel.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mainmenu.CompanyMenuRepository as MenuCallback
import startstore.audit.StartTordaRaViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import elmemex.coolplanet.data.dto.UserDto

class SuspendEffect(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            0 -> {
                val handle = first as SavedStateHandle?
                if (handle != null) {
                    // The back stack entry is the lifecycle owner, so values posted under
                    // "newStatus" are delivered only while that entry is active.
                    val entry = second as NavBackStackEntry
                    val handler = third as MenuViewModel
                    handle.getLiveData<Any?>("newStatus")
                        .observe(entry, DelegatingObserver({ SwitchedCallback(0, handle, handler)(it) }, 0))
                }
            }

            1 -> {
                val route = (first as State<*>).value as Destination?
                if (route != null) {
                    val navigator = second as NavController
                    val viewModel = third as StateViewModel
                    // Navigation happens only for a non-null destination, and the repository is
                    // cleared after navigating.
                    navigator.navigate(route.route, NavigateOptions(navigator, 0))
                    viewModel.repository.clear(null)
                }
            }

            2 -> {
                val updatedItem = (first as State<*>).value as QrScanResult?
                if (updatedItem != null) {
                    val viewModel = second as SearchViewModel
                    val screen = third as StartTordaRaViewModel
                    val itemId = updatedItem.itemId
                    // Without an item id, no item state is updated, but the query state and query
                    // are still cleared below.
                    if (itemId != null) {
                        screen.updateItemState(itemId, ChecklistItemDetails(updatedItem.scannedData ?: "", 5))
                    }
                    viewModel.queryState.value = null
                    viewModel.query = null
                }
            }

            3 -> {
                val entries = (first as State<*>).value as Set<*>
                val handler = second as DialogNavigator
                val cachedItems = third as SnapshotStateList<*>
                // Entry A, if it is no longer on the dialog back stack and not cached, is marked
                // transition-complete. Entry B, still on the back stack or still cached, is left
                // alone.
                for (entry in entries) {
                    entry as NavBackStackEntry
                    if (!handler.state.backStack.value.contains(entry) && !cachedItems.contains(entry)) {
                        handler.state.markTransitionComplete(entry)
                    }
                }
            }

            4 -> {
                val user = first as UserDto?
                val exp = second as Long?
                val callback = third as (Boolean) -> Unit
                // exp is compared with epoch milliseconds, so with exp = 1000 the callback fires
                // at 1001 but not at 1000. It also never fires when the user or exp is null.
                if (user != null && exp != null && System.currentTimeMillis() > exp) {
                    callback(true)
                }
            }

            5 -> {
                val route = first as Destination?
                if (route != null) {
                    val navigator = second as NavController
                    val viewModel = third as DashboardViewModel
                    // This works like variant 1, except that the destination arrives directly
                    // rather than through a State, and the dashboard data is refreshed after
                    // navigating.
                    navigator.navigate(route.route, NavigateOptions(navigator, 5))
                    viewModel.refreshData()
                }
            }

            6 -> {
                val lastAction = first as Pair<*, *>?
                if (lastAction != null) {
                    val activeItemId = second as MutableState<String?>
                    val activeTabId = third as MutableState<Any?>
                    val itemId = lastAction.first as String?
                    if (lastAction.second as String? == "photo" && activeItemId.value == itemId) {
                        Log.d("Camera", "Photo successfully processed for item: $itemId, resetting camera state")
                        activeTabId.value = null
                        activeItemId.value = null
                    }
                }
            }

            7 -> {
                val viewModel = first as LoginViewModel
                val onNavigateToPin = second as () -> Unit
                val state = third as State<LoginState>
                // The Navigate event is set before onNavigateToPin runs.
                if (state.value is LoginState.Loading) {
                    viewModel.events.value = LoginViewModel.Event.Navigate
                    onNavigateToPin()
                }
            }

            8 -> {
                val prefix = first as String
                val context = second as Context
                val bitmap = third as Bitmap
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                val fileName = "${prefix}_$timeStamp.jpg"
                // getExternalFilesDir returns null when shared storage is unavailable. In that
                // case the message is reported and null is returned.
                val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                if (storageDir != null) {
                    if (!storageDir.exists() && !storageDir.mkdirs()) {
                        okhttp3.internal.http2.a_2.t("Failed to create pictures directory.")
                    } else {
                        val file = File(storageDir, fileName)
                        val outputStream = ByteArrayOutputStream()
                        // Quality drops from 90 in steps of 5 while the JPEG exceeds 409,600
                        // bytes, stopping at 5 at the latest, and the result is saved even if it
                        // is still too large. For example, 600 KB at 90, then 450 KB at 85, then
                        // 380 KB at 80 stops the loop at quality 80.
                        var quality = 90
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

                        val maxUploadSize = 400 * 1024L
                        while (outputStream.toByteArray().size > maxUploadSize && quality > 5) {
                            outputStream.reset()
                            quality -= 5
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                            Log.d("ImageCompression", "New quality: $quality, size: ${outputStream.toByteArray().size / 1024} KB")
                        }

                        val fos = FileOutputStream(file)
                        // use closes the file stream even if the write throws.
                        fos.use { it.write(outputStream.toByteArray()) }
                        outputStream.close()
                        return Uri.fromFile(file)
                    }
                } else {
                    okhttp3.internal.http2.a_2.t("External pictures directory not available.")
                }
                return null
            }

            else -> {
                // This branch handles every variant not listed above. The user is read before
                // launching, so loading uses the user held at the moment the role was seen.
                val userRole = first as State<String?>
                Log.d("MainMenuScreen", "userRole changed: ${userRole.value}")
                val role = userRole.value
                if (role != null) {
                    val context = second as MenuCallback
                    val userState = third as State<UserDto?>
                    Log.d("MainMenuScreen", "Loading menu items for role: $role")
                    val user = userState.value
                    // The load runs in the repository's viewModelScope rather than the effect's
                    // scope, so it continues even if this effect is cancelled.
                    context.viewModelScope.launch {
                        context.loadMenuItems(user, role)
                    }
                }
            }
        }
        return Unit
    }
}
