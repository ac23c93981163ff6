/*
 * Builds a transparent Material 3 top bar with three slots. The title shows the current theme's
 * logo and, when an environment name is set, that name with the installed app's version. The start
 * slot shows an animated navigation icon, and the end slot hands off to appTopAppBarActions.
 * EnvironmentViewModel supplies the theme and the environment name as flows. They are collected
 * into Compose State objects and passed down unread, so only the title reads their values.
 */
package app.ui.components

import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.viewmodel.EnvironmentViewModel
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.CompanyTheme

/**
 * Shared Top App Bar for the app.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopAppBar(
    modifier: Modifier = Modifier,
    navIconType: NavIconType = NavIconType.BACK,
    onBack: () -> Unit,
    title: String? = null,
    onAction: (() -> Unit)? = null,
    onSecondaryAction: (() -> Unit)? = null,
    showActions: Boolean = true,
    environmentViewModel: EnvironmentViewModel = hiltViewModel()
) {
    // The State objects themselves, not their values, are passed to AnimatedAppBarTitle, so their
    // .value reads happen inside the title rather than here.
    val themeState = environmentViewModel.themeState.collectAsState()
    val environmentName = environmentViewModel.environmentName.collectAsState()
    
    val context = LocalContext.current
    // Looks up this app's own package with flags 0. This is not remembered, so it runs on every
    // recomposition. If the lookup throws NameNotFoundException, packageInfo is null and both
    // version fields below become null.
    val packageInfo = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val versionName = packageInfo?.versionName
    val versionCode = packageInfo?.versionCode

    // containerColor is transparent, so whatever the screen draws behind the bar shows through it.
    TopAppBar(
        title = {
            AnimatedAppBarTitle(
                themeState = themeState,
                environmentName = environmentName,
                versionName = versionName,
                versionCode = versionCode,
            )
        },
        modifier = modifier,
        navigationIcon = {
            AnimatedNavigationIcon(navIconType, onBack)
        },
        actions = {
            AnimatedAppBarActions(
                showActions = showActions,
                navIconType = navIconType,
                onSecondaryAction = onSecondaryAction,
                title = title,
                onAction = onAction,
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
        )
    )
}

/**
 * The bar's title: the company's top-bar logo and, on a named environment (DEV, UAT), that name
 * with the app version under it.
 */
@Composable
private fun AnimatedAppBarTitle(
    themeState: State<CompanyTheme>,
    environmentName: State<String?>,
    versionName: String?,
    versionCode: Int?,
) {
    Column(verticalArrangement = Arrangement.Center) {
        // The logo comes from the current theme, so a new theme value swaps the image. A null
        // contentDescription makes accessibility services skip it.
        Image(
            painter = painterResource(themeState.value.topBarLogoResId),
            contentDescription = null,
            modifier = Modifier.height(32.dp),
        )
        // The environment value is read once, so the visibility test and the text use the same
        // value. For example, environment "UAT", versionName "1.2" and versionCode 5 render as
        // "UAT 1.2 (5)". A null environment animates the line out.
        val environment = environmentName.value
        AnimatedVisibility(visible = environment != null) {
            // Fixed black 10sp text, independent of the theme.
            Text(text = "$environment $versionName ($versionCode)", fontSize = 10.sp, color = Color.Black)
        }
    }
}

/** The icon at the bar's start for [navIconType]; a tap calls [onBack]. */
@Composable
private fun AnimatedNavigationIcon(navIconType: NavIconType, onBack: () -> Unit) {
    // When navIconType changes, AnimatedContent animates from the old icon to the new one. The
    // button in every branch calls the same onBack, including for MENU and HOME.
    AnimatedContent(targetState = navIconType, label = "navigationIcon") { type ->
        IconButton(onClick = onBack) {
            // Each branch draws a 38dp mipmap image with its own content description.
            when (type) {
                NavIconType.BACK -> Image(painterResource(R.mipmap.nav_back), "Back", Modifier.size(38.dp))
                NavIconType.MENU -> Image(painterResource(R.mipmap.hamburger_icon), "Hamburger", Modifier.size(38.dp))
                NavIconType.HOME -> Image(painterResource(R.mipmap.home_button_icon), "Home", Modifier.size(38.dp))
            }
        }
    }
}

/** The bar's end actions: [appTopAppBarActions] with the back action, the user's name and the menu action. */
@Composable
private fun RowScope.AnimatedAppBarActions(
    showActions: Boolean,
    navIconType: NavIconType,
    onSecondaryAction: (() -> Unit)?,
    title: String?,
    onAction: (() -> Unit)?,
) {
    // appTopAppBarActions returns a function that takes a RowScope, and it is invoked here with
    // this scope. A null onSecondaryAction is replaced with a no-op, so the builder always
    // receives a function.
    appTopAppBarActions(showActions, navIconType, onSecondaryAction ?: {}, title, onAction)(this)
}
