/*
 * Declares the Retrofit endpoints for version checks, branches, checklist layers, categories,
 * tasks, submissions, users, groups and file uploads. Lookups that need filters are POSTs that
 * carry a request body rather than query parameters. Every result is wrapped in ApiResponse except
 * those of addTask and uploadFileToS3. Each path segment in braces is filled from the @Path
 * argument of the same name at call time.
 */
package elmemex.coolplanet.data.network;

import kotlin.Unit;

import okhttp3.RequestBody;


import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import elmemex.coolplanet.data.dto.AdhocTaskInstance;
import elmemex.coolplanet.data.dto.ApiResponse;
import elmemex.coolplanet.data.dto.AppVersionDto;
import elmemex.coolplanet.data.dto.BranchCategoryStats;
import elmemex.coolplanet.data.dto.BranchDto;
import elmemex.coolplanet.data.dto.BranchStatusRequestDto;
import elmemex.coolplanet.data.dto.CategoryDto;
import elmemex.coolplanet.data.dto.ChecklistInstance;
import elmemex.coolplanet.data.dto.GenerateUploadUrlRequest;
import elmemex.coolplanet.data.dto.GenerateUploadUrlResponse;
import elmemex.coolplanet.data.dto.GetBranchesWithUsersRequest;
import elmemex.coolplanet.data.dto.GetCategoriesForBranchesDto;
import elmemex.coolplanet.data.dto.GetChecklistsByBranchesRequest;
import elmemex.coolplanet.data.dto.GetInstancesForBranchesDto;
import elmemex.coolplanet.data.dto.GetLayersResponseDto;
import elmemex.coolplanet.data.dto.GetTaskInstancesByBranchRequest;
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest;
import elmemex.coolplanet.data.dto.GetTasksByBranchesResponse;
import elmemex.coolplanet.data.dto.LogEntryResponse;
import elmemex.coolplanet.data.dto.Task;
import elmemex.coolplanet.data.dto.TaskCompleteResponse;
import elmemex.coolplanet.data.dto.TaskCompletionRequest;
import elmemex.coolplanet.data.dto.TaskCreationRequest;
import elmemex.coolplanet.data.dto.TaskCreationResponse;
import elmemex.coolplanet.data.dto.UserDto;
import elmemex.coolplanet.data.dto.UserGroupDto;
import elmemex.coolplanet.data.dto.UserUpdateRequest;

/**
 * Retrofit suspend calls: relative paths resolve against the client's base URL. Every call returns the raw Response, so check the
 * HTTP status first, because body() is null on error codes.
 */
public interface ApiService {
    @GET("version")
    suspend fun getAppVersion(): Response<ApiResponse<AppVersionDto>>

    /**
     * Returns the same List<BranchDto> shape as getBranches, but from a separate path.
     */
    @GET("branches/all-branches")
    suspend fun getAllBranches(): Response<ApiResponse<List<BranchDto>>>

    @GET("branches")
    suspend fun getBranches(): Response<ApiResponse<List<BranchDto>>>

    /**
     * A read sent as POST, so the filter travels in the JSON body.
     */
    @POST("branches/details")
    suspend fun getBranchesWithUsers(@Body getBranchesWithUsersRequest: GetBranchesWithUsersRequest): Response<ApiResponse<List<BranchDto>>>

    /**
     * Returns plain Task objects for the range given in the request body.
     */
    @POST("checklists/instances/date-range")
    suspend fun getInstancesByBranch(@Body getTaskInstancesByBranchRequest: GetTaskInstancesByBranchRequest): Response<ApiResponse<List<Task>>>

    @POST("checklists/instances/layers/by-branches")
    suspend fun getLayersByBranches(@Body getInstancesForBranchesDto: GetInstancesForBranchesDto): Response<ApiResponse<List<GetLayersResponseDto>>>

    @POST("checklists/instances/categories/by-branches")
    suspend fun getCategoriesForBranches(@Body getCategoriesForBranchesDto: GetCategoriesForBranchesDto): Response<ApiResponse<List<CategoryDto>>>

    /**
     * Unlike the calls around it, this yields a single GetTasksByBranchesResponse object, not a
     * list.
     */
    @POST("checklists/instances/tasks/by-branches")
    suspend fun getTasksByBranches(@Body getTasksByBranchesRequest: GetTasksByBranchesRequest): Response<ApiResponse<GetTasksByBranchesResponse>>

    @POST("checklists/instances/by-branches")
    suspend fun getChecklistsByBranches(@Body getChecklistsByBranchesRequest: GetChecklistsByBranchesRequest): Response<ApiResponse<List<ChecklistInstance>>>

    /**
     * Retrofit URL-encodes taskInstanceId before putting it into the path, so an id that contains
     * a slash stays one segment.
     */
    @PATCH("checklists/tasks/{taskInstanceId}/complete")
    suspend fun completeTask(@Path("taskInstanceId") taskInstanceId: String, @Body taskCompletionRequest: TaskCompletionRequest): Response<ApiResponse<TaskCompleteResponse>>

    /**
     * Reuses TaskCompletionRequest as the body. Success carries no data, so only the status and
     * the envelope matter.
     */
    @PATCH("checklists/submissions/{submissionId}")
    suspend fun updateSubmission(@Path("submissionId") submissionId: String, @Body taskCompletionRequest: TaskCompletionRequest): Response<ApiResponse<Unit>>

    /**
     * The body is TaskCreationResponse directly, with no ApiResponse envelope, so it must be read
     * differently from the other calls.
     */
    @POST("checklists/definitions")
    suspend fun addTask(@Body taskCreationRequest: TaskCreationRequest): Response<TaskCreationResponse>

    @GET("groups")
    suspend fun getGroups(): Response<ApiResponse<List<UserGroupDto>>>

    @GET("users")
    suspend fun getUsers(): Response<ApiResponse<List<UserDto>>>

    /**
     * The nic string selects the user in the path, and a successful result carries no data.
     */
    @PATCH("users/{nic}")
    suspend fun updateUser(@Path("nic") nic: String, @Body userUpdateRequest: UserUpdateRequest): Response<ApiResponse<Unit>>

    @POST("checklists/instances/category-completion-stats")
    suspend fun getBranchCompletionStats(@Body branchStatusRequestDto: BranchStatusRequestDto): Response<ApiResponse<List<BranchCategoryStats>>>

    /**
     * Both ids fill path segments, branchId as a Long and layerId as an Int, and the request has
     * no body.
     */
    @GET("checklists/branches/{branchId}/layers/{layerId}/generate-adhoc")
    suspend fun generateAdhocTasks(@Path("branchId") branchId: Long, @Path("layerId") layerId: Int): Response<ApiResponse<List<AdhocTaskInstance>>>

    @POST("generate-upload-url")
    suspend fun generateUploadUrl(@Body generateUploadUrlRequest: GenerateUploadUrlRequest): Response<ApiResponse<GenerateUploadUrlResponse>>

    @annotations.ChecklistCallbackFactory
    @PUT
    suspend fun uploadFileToS3(@Url preSignedUrl: String, @Body fileBody: RequestBody): Response<Unit>

    @POST("checklists/instances/tasks/{taskInstanceId}/log-entry")
    suspend fun logEntryDynamic(@Path("taskInstanceId") taskInstanceId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): Response<ApiResponse<LogEntryResponse>>
}
