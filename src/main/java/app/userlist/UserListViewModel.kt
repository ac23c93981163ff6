package app.userlist

import androidx.lifecycle.ViewModel
import app.menu.SuspendTaskRunner
import androidx.lifecycle.viewModelScope
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.data.repository.BranchRemoteSource
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import dagger.hilt.android.lifecycle.HiltViewModel
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.UserDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The user list (user_list_screen; screens2 calls it SettingsViewModel / UserListViewModel): the
 * users sharing a branch with the signed-in user, minus those in groups 1, 4, 5, 8, 9 or 18, loaded
 * from GET users and GET branches as SuspendTaskRunner kinds 13 and 14 do.
 */
@HiltViewModel
class UserListViewModel @Inject constructor(
    val userRepository: UserRemoteSource,
    val settingsStore: UserPreferencesRepository,
    val branchRepository: BranchRemoteSource,
) : ViewModel() {
    val users = MutableStateFlow<List<UserDto>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch { loadUsers() }
    }

    /** SuspendTaskRunner kind 14 (it saves branches and users in kind 13). */
    suspend fun loadUsers() {
        SuspendTaskRunner(this, 14)(null)
    }
}
