/*
 * Shows an about page with the installed app's version name and code and the device's Android ID.
 * AboutScreen reads those values, then stacks a themed background image under a transparent
 * Scaffold. AboutContent lays the values out under a logo, and InfoCard wraps each label and value
 * in a white card whose inner content comes from infoCardContent. The theme is collected from
 * ThemeViewModel's state, so both the background and the logo follow it when it changes.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.navigation.NavHostController
import app.compose.asContent
import app.register.ScreenContent
import app.ui.components.infoCardContent
import app.viewmodel.ServiceViewModel
import elmemex.coolplanet.data.dto.CompanyTheme

@Composable
fun AboutScreen(
    branch: NavHostController,
    isMainScreen: Boolean,
    onAction: () -> Unit,
    themeViewModel: ThemeViewModel = hiltViewModel(),
    serviceViewModel: ServiceViewModel = hiltViewModel()
) {

    // collectAsState subscribes to themeState, and each new theme recomposes this screen with the
    // new background and logo resources.
    val theme by themeViewModel.themeState.collectAsState()

    val context = LocalContext.current

    // ✅ Version Code + Name
    val packageInfo = try {
        // Looks up this app's own package with flags 0, so no extra package data is requested; a
        // NameNotFoundException is turned into null rather than ending composition.
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    // The ?. calls carry a missing package info through as null to both version values.
    val versionName = packageInfo?.versionName
    val versionCode = packageInfo?.versionCode

    // ✅ Device ID
    val deviceId = remember {
        // remember keeps the result across recompositions, so the settings lookup runs once while
        // this screen stays composed; a null result becomes "N/A", which keeps deviceId a non-null
        // String as AboutContent requires.
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "N/A"
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first inside the Box so it sits under the Scaffold; Crop fills the screen while
        // keeping the image's aspect ratio, and the null description marks it as decorative.
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The transparent container color lets the background image show through, and the content
        // receives the Scaffold's padding so it clears the top bar.
        Scaffold(
            topBar = ScreenContent(branch, onAction, isMainScreen, 1).asContent(),
            containerColor = Color.Transparent,
            content = { padding ->
                AboutContent(
                    padding,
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

    // The card takes 80% of the available width; the clipboard and context are passed on so
    // infoCardContent can use them.
    Card(
        modifier = Modifier.fillMaxWidth(0.8f),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = infoCardContent(copyable, label, value, clipboardManager, context)
    )
}

/**
 * The app logo over the app's version and the device id; a long press on a value copies it.
 */
@Composable
fun AboutContent(
    padding: PaddingValues,
    versionName: String?,
    versionCode: Int?,
    deviceId: String,
    theme: CompanyTheme
) {
    // The Scaffold padding is applied first so content stays below the top bar, then 16dp more on
    // every side; spacedBy puts 16dp between children.
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Image(
            painter = painterResource(theme.splashLogoResId),
            contentDescription = "App Logo",
            modifier = Modifier.fillMaxWidth(0.6f).padding(vertical = 24.dp)
        )
        // A version name of "1.2" with code 7 is shown as "1.2 (7)".
        InfoCard("App Version", "$versionName ($versionCode)")
        InfoCard("Device ID", deviceId)
        Spacer(Modifier.height(16.dp))
    }
}
