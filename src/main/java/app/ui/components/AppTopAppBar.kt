package app.ui.components

import android.content.pm.PackageManager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavIconType
import app.viewmodel.EnvironmentViewModel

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
    environmentViewModel: EnvironmentViewModel = viewModel()
) {
    // Both are passed on as State objects rather than read here, so only the title reads their
    // values.
    val themeState = environmentViewModel.themeState.collectAsState()
    val environmentName = environmentViewModel.environmentName.collectAsState()
    
    val context = LocalContext.current
    // If looking up this app's own package throws NameNotFoundException, both version values stay
    // null and the title gets nulls instead of the bar failing.
    val packageInfo = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val versionName = packageInfo?.versionName
    val versionCode = packageInfo?.versionCode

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
