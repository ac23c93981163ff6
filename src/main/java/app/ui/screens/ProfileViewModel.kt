/*
 * Exposes the signed-in user from the preferences repository as a StateFlow held in the view
 * model's scope, next to a message flow that starts as an empty string.
 */
package app.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import elmemex.coolplanet.data.dto.UserDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The signed-in user's details for the read-only profile, and the note shown before the footer. */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {
    val message: StateFlow<String> = MutableStateFlow("")

    /**
     * Holds null until the repository first emits, and keeps collecting for 5 seconds after the
     * last subscriber leaves, so a short gap such as a rotation does not restart the upstream
     * flow.
     */
    val userDetails: StateFlow<UserDto?> = userPreferencesRepository.userFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
}
