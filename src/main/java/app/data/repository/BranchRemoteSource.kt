package app.data.repository

import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchStatusRequestDto
import elmemex.coolplanet.data.network.ApiService
import retrofit2.Response

/**
 * The signed-in user's branches (GET branches), loaded after login and for the store list.
 */
class BranchRemoteSource(private val api: ApiService) {
    suspend fun fetchBranches(): UiResult = remoteCall { api.getBranches() }

    /** GET groups: the user groups a task can be delegated to. */
    suspend fun fetchGroups(): UiResult = remoteCall { api.getGroups() }

    /** POST checklists/instances/category-completion-stats: each branch's completion per category. */
    suspend fun fetchBranchCompletionStats(request: BranchStatusRequestDto): UiResult =
        remoteCall { api.getBranchCompletionStats(request) }
}

/**
 * The mapping the remote sources share: SuccessResult(body) when the status is 2xx and success is
 * true; otherwise ErrorResult, whose message is exactly "Unauthorized" on a 401 (callers test it to
 * send the user back to login).
 */
internal suspend fun <T> remoteCall(call: suspend () -> Response<ApiResponse<T>>): UiResult {
    return try {
        val response = call()
        val body = response.body()
        when {
            response.code() == 401 -> ErrorResult(null, "Unauthorized")
            !response.isSuccessful -> ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            body == null -> ErrorResult(null, "Empty response body")
            body.success == true -> SuccessResult(body, null)
            else -> ErrorResult(body, body.message ?: "Operation failed as per API response")
        }
    } catch (e: Exception) {
        ErrorResult(null, "Network error or exception: ${e.message}")
    }
}
