/*
 * Compose login screen that collects the view model's theme, login state, uiEvent and isLoading
 * flows and draws the themed background under a transparent Scaffold. The Scaffold's content comes
 * from ScreenContentLambda, which receives those state holders plus the app version and Android
 * ID. Back presses close the activity. A Success in isLoading calls onLoginSuccess, and each
 * uiEvent value is handed to handleBranchState together with onForgotPassword. A dimmed spinner
 * covers the screen while isLoading or uiEvent holds Loading.
 */
package app.login

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import theme.AppColors
import elmemex.coolplanet.data.dto.CompanyTheme

/**
 * LoginScreen component belonging to the login feature.
 * Handles logic and layout for this functionality.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel = hiltViewModel(),
    onLoginSuccess: () -> Unit,
    onSignUp: () -> Unit,
    onForgotPassword: () -> Unit
) {
    val themeState = viewModel.companyTheme.collectAsState()
    val theme: CompanyTheme by themeState
    val state = viewModel.loginState.collectAsState()
    val state1: LoginState? by viewModel.uiEvent.collectAsState()
    val isLoadingState = viewModel.isLoading.collectAsState()
    val isLoading: LoginState? by isLoadingState
    // Tap counter that starts at zero, survives recomposition and is passed to the screen content.
    val clickCount = remember { mutableStateOf(0) }

    val context = LocalContext.current
    // This cast throws if the composable is hosted by a context that is not an Activity.
    val activity = LocalContext.current as Activity
    val packageManager: PackageManager = context.packageManager
    val packageName: String = context.packageName
    // A missing package does not fail the screen: both version values become null and are passed
    // on as null.
    val packageInfo: PackageInfo? = try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (_: PackageManager.NameNotFoundException) {
        null
    }
    val versionName: String? = packageInfo?.versionName
    val versionCode: Int? = packageInfo?.versionCode

    // Back is always intercepted here, and pressing it finishes the hosting activity.
    BackHandler(true) { activity.finish() }

    // The ID is read once and remembered; if the secure setting returns null, the text N/A is
    // shown instead.
    val androidId = remember {
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "N/A"
    }

    // Re-runs whenever isLoading changes; onLoginSuccess fires only once it holds Success.
    LaunchedEffect(isLoading) {
        if (isLoading is LoginState.Success) { onLoginSuccess() }
    }


    // Restarts on every new uiEvent value, including null, and passes it with the view model and
    // onForgotPassword to handleBranchState.
    LaunchedEffect(state1) {
        handleBranchState(viewModel, onForgotPassword, state1)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = theme.loginBackgroundResId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Scaffold(
            containerColor = Color.Transparent
        ) {
                // ScreenContentLambda builds a content function from the screen's state holders,
                // which is then called with the Scaffold padding.
                paddingValues -> ScreenContentLambda(
                    onSignUp,
                    viewModel,
                    versionName,
                    versionCode,
                    themeState,
                    clickCount,
                    state,
                    isLoadingState,
                    androidId
                )(paddingValues)

        }
    }

    // The two overlays are checked separately, and each dims the whole screen with 50% black and a
    // centered spinner; if both states are Loading, two overlays stack.
    if (isLoading is LoginState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primary)
        }
    }

    if (state1 is LoginState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primary)
        }
    }
}
