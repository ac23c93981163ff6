package app.register

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Fills the branch options of the register form from the list of all branches, which the server
 * gives without a login (registration comes before it). The list is cleaned as ValueSink kind 0
 * does it ("Test Branch" dropped, sorted by name); ValueSink's other kinds are not in the build.
 */
fun UserFormViewModel.loadBranchOptions() {
    viewModelScope.launch {
        try {
            val response = apiService.getAllBranches()
            val branches = if (response.isSuccessful) response.body()?.data else null
            if (branches != null) {
                userTypeState.value = branches.filter { it.branchName != "Test Branch" }.sortedBy { it.branchName }
            } else {
                Log.e("UserFormViewModel", "Branches not loaded: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            Log.e("UserFormViewModel", "Branches not loaded: ${e.message}")
        }
    }
}
