package app.userlist

import androidx.lifecycle.ViewModel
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

    /** SuspendTaskRunner kind 14. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadUsers() {
        isLoading.value = true
        errorMessage.value = null
        val currentUser = settingsStore.userFlow.first()
        // Branches without an id are ignored. With no current user the list is empty, so
        // the filter keeps no user.
        val branchIds = currentUser?.branches?.mapNotNull { branch -> branch.branchId } ?: emptyList()
        val eligibleUsers: List<UserDto>
        when (val usersResult = userRepository.fetchUsers()) {
            is SuccessResult -> {
                val users = (usersResult.data as ApiResponse<List<UserDto>>?)?.data ?: emptyList()
                // Membership in any one of these groups excludes a user.
                val excludedGroupIds = listOf(1, 4, 5, 8, 9, 18)
                // Users sharing a branch with the current user, minus those in excluded groups
                eligibleUsers = users.filter { user ->
                    val inUserBranches = user.branches?.any { branch -> branch.branchId in branchIds } ?: false
                    val inExcludedGroup = user.groups.any { group -> group.groupId in excludedGroupIds }
                    inUserBranches && !inExcludedGroup
                }
            }
            else -> {
                // The early return clears loading and skips the branch fetch.
                errorMessage.value = (usersResult as? ErrorResult)?.message
                isLoading.value = false
                return
            }
        }
        when (val branchesResult = branchRepository.fetchBranches()) {
            is SuccessResult -> {
                val branches = (branchesResult.data as ApiResponse<List<BranchDto>>?)?.data
                if (branches != null) {
                    // Branches and users are stored in a separate coroutine (kind 13), so loading
                    // can be cleared before they are saved; branches are saved before users is published.
                    viewModelScope.launch {
                        settingsStore.saveBranches(branches)
                        users.value = eligibleUsers
                    }
                } else {
                    errorMessage.value = "Branch data not found."
                }
            }
            else -> {
                // Only the exact message "Unauthorized" maps to the login text.
                if ((branchesResult as? ErrorResult)?.message == "Unauthorized") {
                    errorMessage.value = "Login user data not found."
                } else {
                    errorMessage.value = "Branch data not found."
                }
            }
        }
        isLoading.value = false
    }
}
