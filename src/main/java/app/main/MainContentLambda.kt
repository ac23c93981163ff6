/*
 * Renders one of two Compose trees behind a plain (Composer, Int) function type, chosen by which
 * constructor ran: mode 0 builds the activity root and mode 1 builds a drawer sheet. Both
 * constructors pack their arguments into the same untyped fields, and each render path casts them
 * back to the types its constructor stored, so a field's meaning depends on mode. The root path
 * wires navigation and error handling around one NavController. It then composes dialogs for
 * session expiry, a clock change, error messages and updates, and a blocking overlay while an
 * update check or download runs.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.activity.compose.BackHandler
import androidx.navigation.NavHostController
import app.util.GlobalErrorHandler
import app.login.ScreenContentLambda
import app.navigation.AppNavigation
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import app.ui.components.ActionLambda
import app.ui.components.DialogType
import app.ui.components.showCommonAlertDialog
import theme.AccentColor
import ui.home.HomeViewModel
import app.viewmodel.DashboardViewModel
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.UpdateCheckState
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.ui.main.MainActivity

/**
 * Composable content used in two places: the root content of [MainActivity] (mode 0)
 * and the navigation drawer sheet of the home screen (mode 1).
 */
@OptIn(ExperimentalPermissionsApi::class)
class MainContentLambda : (Composer, Int) -> Unit {
    /**
     * Picks the render path in invoke: 0 for the activity root, any other value for the drawer
     * sheet; set once by whichever constructor runs.
     */
    private val mode: Int
    // Holds a Boolean flag in mode 0 and the [CompanyTheme] in mode 1.
    private val companyThemeState: State<Any?>
    /**
     * Holds the MainActivity in mode 0 and the NavHostController in mode 1.
     */
    private val owner: Any
    /**
     * Holds the MutableState of the pending UpdateAvailable in mode 0 and the CoroutineScope in
     * mode 1.
     */
    private val payload: Any
    /**
     * Holds the State<Boolean> download flag in mode 0 and the DrawerState in mode 1.
     */
    private val secondary: Any
    /**
     * In mode 0 this holds the download progress state. In mode 1 it holds the HomeViewModel.
     */
    private val tertiary: Any
    /**
     * In mode 0 this is the context2 argument, used to reach an Activity for moveTaskToBack; in
     * mode 1 it is passed on to ScreenContentLambda.
     */
    private val context: Context
    /**
     * In mode 0 this holds the PermissionState. In mode 1 it holds the screen name.
     */
    private val label: Any
    /**
     * Holds a State<UpdateCheckState> in mode 0 and a State<UserDto?> in mode 1.
     */
    private val updateState: State<Any?>
    /**
     * Shared by both modes; mode 0 reads it to show the session dialog and resets it on dismissal.
     */
    private val timeChangedState: MutableState<Boolean>

    /**
     * Mode 0 constructor: the MainActivity goes to owner and the separate context2 goes to
     * context, so the activity's own fields stay reachable while back handling uses context2.
     */
    constructor(context: MainActivity, timeChangedState: MutableState<Boolean>, companyThemeState: State<Boolean>, shouldShowLogoutAfterInstallState: MutableState<UpdateCheckState.UpdateAvailable?>, showRecordBottomSheet: PermissionState, updateAvailable: State<UpdateCheckState>, isDownloadingUpdate: State<Boolean>, downloadProgressState: State<DownloadProgressState>, context2: Context) {
        mode = 0
        owner = context
        this.timeChangedState = timeChangedState
        this.companyThemeState = companyThemeState
        payload = shouldShowLogoutAfterInstallState
        label = showRecordBottomSheet
        updateState = updateAvailable
        secondary = isDownloadingUpdate
        tertiary = downloadProgressState
        this.context = context2
    }

    /**
     * Mode 1 constructor: every argument is kept for invokeDrawerContent, which hands them to
     * ScreenContentLambda in its own parameter order.
     */
    constructor(context: Context, drawerState: DrawerState, timeChangedState: MutableState<Boolean>, companyThemeState: State<CompanyTheme>, updateState: State<UserDto?>, navController: NavHostController, screen: String, scope: CoroutineScope, messageViewModel: HomeViewModel) {
        mode = 1
        this.companyThemeState = companyThemeState
        owner = navController
        payload = scope
        secondary = drawerState
        tertiary = messageViewModel
        this.context = context
        label = screen
        this.updateState = updateState
        this.timeChangedState = timeChangedState
    }

    /**
     * Builds the content lambda on each call and runs it with the given composer, so the mode
     * check happens during composition rather than in the constructor.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = when (mode) {
            0 -> { { invokeMainContent() } }
            else -> { { invokeDrawerContent() } }
        }
        // A composable lambda is compiled to a (Composer, Int) function, so it can be invoked directly.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    @Composable
    private fun invokeMainContent() {
        // These casts match the mode 0 constructor; running this path on a mode 1 instance would
        // throw ClassCastException.
        val activity = owner as MainActivity
        val errorMessageState = activity.errorMessageState
        @Suppress("UNCHECKED_CAST")
        val mutableState = payload as MutableState<UpdateCheckState.UpdateAvailable?>
        val permissionItem = label as PermissionState
        @Suppress("UNCHECKED_CAST")
        val state = secondary as State<Boolean>
        @Suppress("UNCHECKED_CAST")
        val state2 = tertiary as State<DownloadProgressState>

        // One NavController is remembered here and shared by AppNavigation and GlobalErrorHandler,
        // so both act on the same back stack.
        val navController = rememberNavController()
        val dashboardViewModel: DashboardViewModel = hiltViewModel()
        AppNavigation(navController, activity.appErrorManager, activity.syncManager)
        GlobalErrorHandler(navController, activity.appErrorViewModel, dashboardViewModel)

        // Collecting isLoggingOut as State makes this composable recompose when a logout starts or
        // ends, which toggles the session dialog.
        val state3 = dashboardViewModel.isLoggingOut.collectAsState()

        // The session dialog stays hidden while a logout is already in progress.
        if ((timeChangedState.value || companyThemeState.value as Boolean) && !state3.value) {
            // Dismissal checks isLoggingOut again, so a logout that began while the dialog was
            // open skips the reset and refresh. Only timeChangedState is cleared here, since
            // companyThemeState is read-only in this class.
            showCommonAlertDialog(
                onDismiss = {
                    if (!state3.value) {
                        timeChangedState.value = false
                        dashboardViewModel.refreshData()
                    }
                },
                DialogType.ATTENTION,
                "Token expired. Please login again",
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
            )
        }
        // Uses the activity's own isTimeChangedState, which is separate from the timeChangedState
        // field; dismissal clears it and refreshes dashboard data.
        if (activity.isTimeChangedState.value) {
            showCommonAlertDialog(
                onDismiss = { activity.isTimeChangedState.value = false; dashboardViewModel.refreshData() },
                DialogType.ATTENTION,
                "You have changed date or time. You must login again",
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
            )
        }
        // The dialogs sit under independent if checks, so several can be composed in the same
        // pass.
        if (errorMessageState.value != null) {
            showCommonAlertDialog(
                onDismiss = { activity.dismissErrorMessage() },
                DialogType.ATTENTION,
                errorMessageState.value!!,
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
            )
        }
        // Reading the value once keeps the dialog text and the dismiss action tied to the same
        // UpdateAvailable, because the closure captures value2.
        val value2 = mutableState.value
        if (value2 != null) {
            val localContext = LocalContext.current
            val packageManager = localContext.packageManager
            val packageName = localContext.packageName
            // A failed lookup yields null, and a string template renders a null versionName as the
            // text null. For example, versionName 2.3 with latestVersion 7 reads New version
            // 2.3.7.
            val info: PackageInfo? = try {
                packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            val versionName = info?.versionName
            // Dismissing runs ActionLambda with the activity, the permission state, the captured
            // update, the local context and the state holding that update.
            showCommonAlertDialog(
                onDismiss = {
                    ActionLambda(activity, permissionItem, value2, localContext, mutableState).invoke()
                },
                DialogType.UPDATE,
                "New version $versionName.${value2.latestVersion} is available. Download now?",
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
            )
        }

        // The overlay shows while an update check runs, or while a download is flagged and its
        // progress is active; a flag without active progress shows nothing.
        if (updateState.value is UpdateCheckState.Checking || (state.value && state2.value.isActive)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.7f))
                    // Swallows clicks so the content underneath cannot be used.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {},
                contentAlignment = Alignment.Center,
            ) {
                // Back is intercepted only during an active download and sends the task to the
                // background instead of leaving the screen. During a check, back is not handled
                // here.
                if (state.value && state2.value.isActive) {
                    BackHandler(true) { (context as? Activity)?.moveTaskToBack(true) }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.medium)
                        .padding(horizontal = 24.dp, vertical = 32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // When both conditions hold, the download view takes precedence over the
                    // checking text.
                    if (state.value && state2.value.isActive) {
                        Text(
                            text = "Downloading Update...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(Modifier.height(16.dp))
                        LinearProgressIndicator(
                            progress = { state2.value.progressPercent },
                            modifier = Modifier.fillMaxWidth(),
                            color = AccentColor,
                            trackColor = Color.LightGray.copy(alpha = 0.4f),
                        )
                        Spacer(Modifier.height(8.dp))
                        // Bytes are divided by 1048576 (1024 × 1024) to give MB with two decimals,
                        // so 5242880 bytes shows 5.00. String.format uses the default locale, so
                        // the decimal separator can vary.
                        val downloadedMb = String.format("%.2f", state2.value.bytesDownloaded / 1048576f)
                        val totalMb = String.format("%.2f", state2.value.totalBytes / 1048576f)
                        // progressPercent is treated as a 0..1 fraction, so 0.425 × 100 formats as
                        // 42.5 with the #0.0 pattern.
                        val percent = DecimalFormat("#0.0").format(state2.value.progressPercent * 100)
                        // A known totalBytes shows sizes and percent. Without it, any progress
                        // above zero shows Processing..., and zero progress shows Starting
                        // download....
                        Text(
                            text = if (state2.value.totalBytes > 0L) {
                                "$downloadedMb MB / $totalMb MB ($percent%)"
                            } else if (state2.value.progressPercent > 0.0f) {
                                "Processing..."
                            } else {
                                "Starting download..."
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                        )
                    } else if (updateState.value is UpdateCheckState.Checking) {
                        // A check without a download gets an indeterminate bar, since no progress
                        // value is passed.
                        Text(
                            text = "Checking for updates...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(Modifier.height(16.dp))
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth(),
                            color = AccentColor,
                            trackColor = Color.LightGray.copy(alpha = 0.4f),
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun invokeDrawerContent() {
        // This cast matches the mode 1 constructor, where companyThemeState holds a CompanyTheme;
        // its primaryColor fills the 300 dp sheet.
        val value = companyThemeState.value as CompanyTheme

        // Fields are cast back to the types the mode 1 constructor stored, passed to
        // ScreenContentLambda, and the resulting object is invoked with null.
        @Suppress("UNCHECKED_CAST")
        ModalDrawerSheet(
            modifier = Modifier.width(300.dp),
            drawerContainerColor = value.primaryColor,
            content = { ScreenContentLambda(context, secondary as DrawerState, timeChangedState, updateState as State<UserDto?>, companyThemeState as State<CompanyTheme>, owner as NavHostController, label as String, payload as CoroutineScope, tertiary as HomeViewModel)(null) },
        )
    }
}
