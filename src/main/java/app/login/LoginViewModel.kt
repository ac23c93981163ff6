package app.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checklist.ImageUploadDao
import app.checklist.SubmissionStatusDao
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.apiData
import app.data.repository.AuthRepository
import app.data.repository.BranchRemoteSource
import androidx.datastore.preferences.core.edit
import app.data.repository.PreferenceKeys
import app.data.repository.UserPreferencesRepository
import app.data.repository.userSettingsDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import preferences.UserPreferences
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.LoginRequest
import elmemex.coolplanet.data.dto.LoginResponse
import elmemex.coolplanet.data.dto.getThemeForCompany
import elmemex.coolplanet.data.local.AppDatabase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Login with a NIC: posts auth/login, stores the token, user and session, clears local data
 * unless something waits to sync, then fetches and stores the branches; [isLoading] turns
 * [LoginState.Success] once they are stored, which takes the screen home.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    val sessionRepository: AuthRepository,
    val branchRepository: UserPreferences,
    val branchRemoteSource: BranchRemoteSource,
    val localDataDao: SubmissionStatusDao,
    val imageUploadDao: ImageUploadDao,
    val database: AppDatabase,
) : ViewModel() {

    sealed class Event {
        data object Navigate : Event()
    }

    val events = MutableStateFlow<Event?>(null)

    val companyTheme: StateFlow<CompanyTheme> = MutableStateFlow(getThemeForCompany())

    private val _nic = MutableStateFlow("")

    /** The NIC typed so far. */
    val loginState: StateFlow<String> = _nic

    /** Loading, Success or Error of the login itself. */
    val _state = MutableStateFlow<LoginState?>(null)
    val isLoading: StateFlow<LoginState?> = _state

    /** Loading when the sign-up text button asks to leave for the register screen. */
    val _sessionState = MutableStateFlow<LoginState?>(null)
    val uiEvent: StateFlow<LoginState?> = _sessionState

    fun onNicChange(nic: String) {
        _nic.value = nic
    }

    fun onTextButtonClick() {
        _sessionState.value = LoginState.Loading
    }

    fun login(deviceId: String, version: String) {
        viewModelScope.launch {
            _state.value = LoginState.Loading
            val result = sessionRepository.login(LoginRequest(_nic.value.trim(), deviceId, version))
            if (result !is SuccessResult) {
                _state.value = Error(result.message ?: "Login failed.")
                return@launch
            }
            val response = result.data as LoginResponse
            val preferences = branchRepository as UserPreferencesRepository
            preferences.saveToken(response.accessToken)
            preferences.saveUser(response.user)
            preferences.context.userSettingsDataStore.edit { it[PreferenceKeys.ACCOUNT_ID] = response.user.nic ?: "" }
            response.user.groups.firstOrNull()?.let { preferences.saveRole(it.groupName) }
            SaveTimestampJob(this@LoginViewModel, System.currentTimeMillis())()
            clearLocalDataIfNeeded()
            fetchBranchesAndNavigate()
        }
    }

    suspend fun saveBranches(branches: List<*>) {
        @Suppress("UNCHECKED_CAST")
        (branchRepository as UserPreferencesRepository).saveBranches(branches as List<BranchDto>)
        Log.d("LoginViewModel", "Saved ${branches.size} branches")
        // The groups a NO answer's delegation offers (SuspendTaskRunner kind 5 reads them back)
        val groups = branchRemoteSource.fetchGroups().apiData() as? List<*>
        groups?.let { (branchRepository as UserPreferencesRepository).saveGroups(it.filterIsInstance<elmemex.coolplanet.data.dto.UserGroupDto>()) }
        _state.value = LoginState.Success
    }
}

/**
 * Sign-up request from the text button: marks the event handled and leaves for the register
 * screen.
 */
suspend fun handleBranchState(viewModel: LoginViewModel, onNavigate: () -> Unit, state: LoginState?) {
    if (state is LoginState.Loading) {
        viewModel.events.value = LoginViewModel.Event.Navigate
        viewModel._sessionState.value = null
        onNavigate()
    }
}
