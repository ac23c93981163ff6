package app.register

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Fills the branch options of the register form from the list of all branches, which the server
 * gives without a login (registration comes before it).
 */
fun UserFormViewModel.loadBranchOptions() {
    viewModelScope.launch {
        try {
            val response = apiService.getAllBranches()
            val branches = if (response.isSuccessful) response.body()?.data else null
            if (branches != null) {
                ValueSink(this@loadBranchOptions, 0).emit(branches)
            } else {
                Log.e("UserFormViewModel", "Branches not loaded: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            Log.e("UserFormViewModel", "Branches not loaded: ${e.message}")
        }
    }
}
