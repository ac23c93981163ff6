package ui.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.checklist2.DateUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import flow.AppFlow
import app.checklist2.InternetChecker
import elmemex.coolplanet.background.ChecklistSyncForegroundService
import elmemex.coolplanet.data.dto.getHomeItemsForCompany

internal suspend fun HomeViewModel.loadHomeItems() {
    // A null preference still reaches getHomeItemsForCompany, and it also leaves the sync service
    // unstarted.
    val theme = userPreferencesRepository.userFlow.first()
    _homeItems.value = getHomeItemsForCompany(theme).toList()

    val currentAppFlow = theme?.getAppFlow()

    // Start the sync service only if the flow is USER_FLOW
    if (currentAppFlow == AppFlow.USER_FLOW) {
        // Only USER_FLOW starts the background sync service; a null theme or any other flow skips
        // it.
        ChecklistSyncForegroundService.Companion.start(context)
    } else {
        // The other flows start no sending here: only the day's tasks of the user's branches come
        // into Room, where the layer menu reads its categories. The view model's scope keeps the
        // download going when home is left for the menu.
        viewModelScope.launch { syncRepository.downloadTasks(DateUtils.todayOrDefault(null)) }
    }
    // A Floor Supervisor's signage alarm, once: dataLoaded is set when it has been sent.
    if (!dataLoaded) loadRolePermissions()
}

/**
 * Checks internet connectivity and updates the loading and internet status.
 */
internal suspend fun HomeViewModel.checkInternetAndLoad() {
    try {
        // Status goes back to null first, so observers see "unknown" rather than the previous
        // result while the check runs.
        _internetStatus.value = null
        _isLoading.value = true
        Log.d("HomeViewModel", "📱 Loading state set to true")
        Log.d("HomeViewModel", "🌐 Calling InternetChecker.hasFullInternetAccess()...")

        val hasInternet = InternetChecker.hasFullInternetAccess(context)

        Log.d("HomeViewModel", "📡 Internet check result: $hasInternet")

        // Loading is cleared before the result is published.
        _isLoading.value = false

        // Update internet status
        _internetStatus.value = hasInternet

        Log.d("HomeViewModel", "✅ Internet check completed. Final result: $hasInternet")
    } catch (e: Exception) {
        Log.e("HomeViewModel", "❌ Error during internet check: ${e.message}", e)
        _isLoading.value = false
        // Any failure during the check is reported as offline.
        _internetStatus.value = false // Assume no internet on error
    }
}

private suspend fun HomeViewModel.loadRolePermissions() {
    val currentUser = userPreferencesRepository.userFlow.first()
    // A missing user or group list yields no groups, so no alarm is sent.
    val userGroups = currentUser?.groups?.map { it.groupName } ?: emptyList()

    // Role-permission model
    val rolePermissions = mapOf(
        "Super Admin" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"),
        "Admin" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"),
        "Manager" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"),
        "Senior Manager" to listOf("USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"),
        "Floor Supervisor" to listOf("MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"),
        "Supervisor" to listOf("MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"),
        "Backoffice User" to emptyList()
    )

    // Trigger the signage alarm for models 77 and 205 if any group has the permission
    for (userGroup in userGroups) {
        // Group names not in the map get no permissions.
        val rolePermissionList = rolePermissions[userGroup] ?: emptyList()
        // The first group holding the permission sends alarms for both models and returns. Later
        // groups are not checked, so each call sends at most one round of alarms.
        if (rolePermissionList.contains("TRIGGER_SIGNAGE_ALARM")) {
            val modelNoList = listOf(77, 205)
            modelNoList.forEach { modelNo ->
                sendAlarm(context, modelNo)
            }
            // Set only when alarms were sent.
            dataLoaded = true
            return
        }
    }
}
