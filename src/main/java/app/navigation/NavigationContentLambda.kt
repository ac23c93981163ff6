/*
 * Turns an integer destination code into a composable lambda that, for each back stack entry,
 * reads that entry's arguments and shows the matching screen. Callbacks handed to screens are
 * NavigateAction objects built from navController and a number. Each is wrapped in remember keyed
 * on navController, so the same instance is kept across recompositions until the controller
 * changes. Missing arguments fall back to 0, false or an empty string, except the nullable ones,
 * which pass through as null. Any code other than 0 to 10 shows the login screen.
 */
package app.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.e_2
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import about.AboutScreen
import app.branch.status.BranchStatusScreen
import app.checklist.user.UserUpdateScreen
import app.login.LoginScreen
import app.login.LoginViewModel
import app.register.RegisterScreen
import app.start.StartScreen
import app.tordara.TordaRaBranchesScreen
import app.tordara.TordaRaListScreen
import app.ui.screens.ProfileScreen
import app.ui.screens2.UserListScreen
import app.ui.sync.SyncStatusScreen
import drawing.DrawingScreen

/**
 * Content of the navigation destinations; [destination] selects which screen is shown
 * for the given back stack entry.
 */
internal fun navigationContent(
    navController: NavHostController,
    destination: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    when (destination) {
        0 -> {
            // Missing ids become 0L and missing text becomes an empty string, so the screen always
            // gets non-null values here.
            val layerId = entry.arguments?.getLong("layerId") ?: 0L
            val branchId = entry.arguments?.getLong("branchId") ?: 0L
            val layerName = entry.arguments?.getString("layerName") ?: ""
            val breadcrumb = entry.arguments?.getString("breadcrumb") ?: ""
            // branchId is passed fourth, after breadcrumb, not in the order the values are read
            // above; effectiveFlow stays nullable.
            TordaRaListScreen(
                layerId,
                layerName,
                breadcrumb,
                branchId,
                entry.arguments?.getString("effectiveFlow"),
                navController,
            )
        }
        1 -> {
            // A missing showHome flag means false.
            val showHome = entry.arguments?.getBoolean("showHome") ?: false
            AboutScreen(
                navController,
                showHome,
                remember(navController) { NavigateAction(navController, 8) },
            )
        }
        2 -> {
            ProfileScreen(navController)
        }
        3 -> {
            SyncStatusScreen(navController)
        }
        4 -> {
            UserListScreen(
                navController,
                onBack = remember(navController) { NavigateAction(navController, 5) },
            )
        }
        5 -> {
            StartScreen(navController, null)
        }
        6 -> {
            // The same showHome argument is passed to this screen as showBackButton, so it decides
            // whether a back button appears.
            val showHome = entry.arguments?.getBoolean("showHome") ?: false
            RegisterScreen(
                navController,
                onSuccess = remember(navController) { NavigateAction(navController, 3) },
                showBackButton = showHome,
                onBack = remember(navController) { NavigateAction(navController, 4) },
            )
        }
        7 -> {
            val photoUri = entry.arguments?.getString("photoUri")
            val itemId = entry.arguments?.getString("itemId")
            // Both strings must be present; the photo string is parsed into a Uri only in that
            // case, and a null in either one takes the else branch.
            if (photoUri != null && itemId != null) {
                DrawingScreen(
                    Uri.parse(photoUri),
                    itemId,
                    remember(navController) { drawnPhotoResult(navController) },
                    remember(navController) { NavigateAction(navController, 9) },
                )
            } else {
                // Without a photo and an item there is nothing to show here.
                navController.popBackStack()
            }
        }
        8 -> {
            UserUpdateScreen(
                navController,
                onSuccess = remember(navController) { NavigateAction(navController, 6) },
                onBack = remember(navController) { NavigateAction(navController, 7) },
            )
        }
        9 -> {
            // This case reads layerId with getInt, while cases 0 and 10 use getLong; Bundle's
            // getInt gives 0 when the key is absent or holds a value of another type.
            val layerId = entry.arguments?.getInt("layerId") ?: 0
            val layerName = entry.arguments?.getString("layerName") ?: ""
            val breadcrumb = entry.arguments?.getString("breadcrumb") ?: ""
            // category has no fallback and reaches the screen as null when absent, like
            // effectiveFlow.
            val category = entry.arguments?.getString("category")
            BranchStatusScreen(
                layerId,
                layerName,
                breadcrumb,
                category,
                entry.arguments?.getString("effectiveFlow"),
                navController,
            )
        }
        10 -> {
            // Read as Long: the screen takes the audit id as a Long.
            val layerId = entry.arguments?.getLong("layerId") ?: 0L
            val layerName = entry.arguments?.getString("layerName") ?: ""
            val breadcrumb = entry.arguments?.getString("breadcrumb") ?: ""
            TordaRaBranchesScreen(layerId, layerName, breadcrumb, navController)
        }
        else -> {
            // Reached for every destination code outside 0 to 10, for example -1 or 11; the view
            // model comes from Hilt, scoped to this back stack entry.
            LoginScreen(
                hiltViewModel<LoginViewModel>(),
                remember(navController) { NavigateAction(navController, 0) },
                remember(navController) { NavigateAction(navController, 1) },
                remember(navController) { NavigateAction(navController, 2) },
            )
        }
    }
}
