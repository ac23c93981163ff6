package app.register

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import kotlinx.coroutines.launch

/** Fills the branch options of the register form from the branches call. */
fun UserFormViewModel.loadBranchOptions() {
    viewModelScope.launch {
        val result = branchRemoteSource.fetchBranches()
        if (result is SuccessResult) {
            ValueSink(this@loadBranchOptions, 0).emit((result.data as ApiResponse<*>?)?.data)
        } else {
            Log.e("UserFormViewModel", "Branches not loaded: ${result.message}")
        }
    }
}
