package app.data.repository

import app.checklist2.SuccessResult
import app.checklist2.UiResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.UserUpdateRequest
import elmemex.coolplanet.data.network.ApiService

/**
 * The calls of the user list and the user update form: users, branches and PATCH users/{nic}.
 */
class UserRemoteSource(private val api: ApiService) {
    suspend fun fetchUsers(): UiResult = remoteCall { api.getUsers() }

    suspend fun fetchBranches(): UiResult = remoteCall { api.getBranches() }

    /** The branches for the form's dropdown; empty when they cannot be loaded. */
    suspend fun getBranches(): List<BranchDto> {
        val result = fetchBranches()
        @Suppress("UNCHECKED_CAST")
        return if (result is SuccessResult) (result.data as ApiResponse<List<BranchDto>>).data ?: emptyList() else emptyList()
    }

    suspend fun updateUser(request: UserUpdateRequest): UiResult = remoteCall { api.updateUser(request.nic, request) }
}
