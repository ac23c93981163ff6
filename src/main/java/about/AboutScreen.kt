package about

import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.register.ScreenContent
import app.ui.components.ComposableContent2
import app.viewmodel.ServiceViewModel
import functions.ComposeFunction0
import navigation.NavigationHost

@Composable
fun AboutScreen(
    branch: NavigationHost,
    isMainScreen: Boolean,
    onAction: ComposeFunction0,
    themeViewModel: ThemeViewModel = hiltViewModel(),
    serviceViewModel: ServiceViewModel = hiltViewModel()
) {

    // Collected as state, so a theme change recomposes this screen and swaps the background
    // drawable.
    val theme by themeViewModel.themeState.collectAsState()

    val context = LocalContext.current

    // ✅ Version Code + Name
    val packageInfo = try {
        // Flags 0 requests no extra package data. A missing package yields null, which leaves both
        // version name and code null for AboutContent.
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val versionName = packageInfo?.versionName
    val versionCode = packageInfo?.versionCode

    // ✅ Device ID
    val deviceId = remember {
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "N/A"
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first inside the Box, so it sits behind the Scaffold, whose transparent container
        // keeps it visible.
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Scaffold(
            topBar = {
                ScreenContent(branch, onAction, isMainScreen)
            },
            containerColor = Color.Transparent,
            content = {
                AboutContent(
                    versionName,
                    versionCode,
                    deviceId,
                    theme
                )
            }
        )
    }
}


@Composable
fun InfoCard(label: String, value: String? = null, copyable: Boolean = false) {

    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    Card(
        modifier = Modifier.fillMaxWidth(0.8f),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        ComposableContent2(copyable, label, value, clipboardManager, context)
    }
}
