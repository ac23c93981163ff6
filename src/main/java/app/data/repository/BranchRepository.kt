/*
 * Wraps two branch-scoped ApiService calls, one for checklists and one for tasks, and turns each
 * HTTP response into a UiResult. Both methods test in the same order: HTTP status, then whether a
 * body is present, then the body's success flag. Any Exception is caught and returned as an
 * ErrorResult.
 */
package app.data.repository

import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.network.ApiService

class BranchRepository(private val apiService: ApiService) {
    /**
     * Four outcomes: success, an API-declared failure, an empty body, or a non-2xx response.
     * Exceptions become ErrorResult too, so callers only ever see a UiResult.
     */
    suspend fun fetchChecklistsByBranches(request: GetChecklistsByBranchesRequest): UiResult {
        return try {
            val response = apiService.getChecklistsByBranches(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // Comparing with true makes a null success flag count as failure, not success.
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        // The body travels with the error so callers can still read it; a null
                        // message gets the fixed fallback text.
                        ErrorResult(body, body.message ?: "Operation failed as per API response")
                    }
                } else {
                    ErrorResult(null, "Empty response body")
                }
            } else {
                // A 404 whose status message is Not Found, for example, yields "API call failed:
                // 404 Not Found".
                ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }

    /**
     * Same outcome order as fetchChecklistsByBranches, only calling getTasksByBranches; a change
     * to one method's error handling has to be made in both.
     */
    suspend fun fetchTasksByBranches(request: GetTasksByBranchesRequest): UiResult {
        return try {
            val response = apiService.getTasksByBranches(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.success == true) {
                        SuccessResult(body, null)
                    } else {
                        ErrorResult(body, body.message ?: "Operation failed as per API response")
                    }
                } else {
                    ErrorResult(null, "Empty response body")
                }
            } else {
                ErrorResult(null, "API call failed: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error or exception: ${e.message}")
        }
    }
}
