package app.ui.screens2

import androidx.navigation.NavHostController
import app.userlist.UserListViewModel
import elmemex.coolplanet.data.dto.UserDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A user card's click (LazyItemContent kind 2): saves the user as the selected user, which the
 * update form loads, and then navigates to user_update_screen (SuspendTaskRunner kind 12).
 */
class UserClickHandler(
    private val scope: CoroutineScope,
    private val viewModel: UserListViewModel,
    private val navController: NavHostController,
) : (UserDto) -> Unit {
    override fun invoke(user: UserDto) {
        scope.launch {
            // The save finishes before navigating.
            viewModel.settingsStore.saveSelectedUser(user)
            navController.navigate("user_update_screen")
        }
    }
}
