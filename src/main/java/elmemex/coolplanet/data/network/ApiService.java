package elmemex.coolplanet.data.network;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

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
 * Retrofit suspend calls: each trailing Continuation is the coroutine continuation, and relative
 * paths resolve against the client's base URL. Every call returns the raw Response, so check the
 * HTTP status first, because body() is null on error codes.
 */
public interface ApiService {
    @GET("version")
    Object getAppVersion(Continuation<? super Response<ApiResponse<AppVersionDto>>> continuation);

    /**
     * This is a different endpoint from "branches" below; the two can return different branch
     * lists.
     */
    @GET("branches/all-branches")
    Object getAllBranches(Continuation<? super Response<ApiResponse<List<BranchDto>>>> continuation);

    @GET("branches")
    Object getBranches(Continuation<? super Response<ApiResponse<List<BranchDto>>>> continuation);

    @POST("branches/details")
    Object getBranchesWithUsers(@Body GetBranchesWithUsersRequest getBranchesWithUsersRequest, Continuation<? super Response<ApiResponse<List<BranchDto>>>> continuation);

    @POST("checklists/instances/date-range")
    Object getInstancesByBranch(@Body GetTaskInstancesByBranchRequest getTaskInstancesByBranchRequest, Continuation<? super Response<ApiResponse<List<Task>>>> continuation);

    @POST("checklists/instances/layers/by-branches")
    Object getLayersByBranches(@Body GetInstancesForBranchesDto getInstancesForBranchesDto, Continuation<? super Response<ApiResponse<List<GetLayersResponseDto>>>> continuation);

    @POST("checklists/instances/categories/by-branches")
    Object getCategoriesForBranches(@Body GetCategoriesForBranchesDto getCategoriesForBranchesDto, Continuation<? super Response<ApiResponse<List<CategoryDto>>>> continuation);

    @POST("checklists/instances/tasks/by-branches")
    Object getTasksByBranches(@Body GetTasksByBranchesRequest getTasksByBranchesRequest, Continuation<? super Response<ApiResponse<GetTasksByBranchesResponse>>> continuation);

    @POST("checklists/instances/by-branches")
    Object getChecklistsByBranches(@Body GetChecklistsByBranchesRequest getChecklistsByBranchesRequest, Continuation<? super Response<ApiResponse<List<ChecklistInstance>>>> continuation);

    /**
     * The id is put into the path, which Retrofit URL-encodes by default.
     */
    @PATCH("checklists/tasks/{taskInstanceId}/complete")
    Object completeTask(@Path("taskInstanceId") String taskInstanceId, @Body TaskCompletionRequest taskCompletionRequest, Continuation<? super Response<ApiResponse<TaskCompleteResponse>>> continuation);

    /**
     * Sends the same request type as completeTask but keys on a submission id; the Unit payload
     * means only success or failure matters.
     */
    @PATCH("checklists/submissions/{submissionId}")
    Object updateSubmission(@Path("submissionId") String submissionId, @Body TaskCompletionRequest taskCompletionRequest, Continuation<? super Response<ApiResponse<Unit>>> continuation);

    /**
     * Unlike the other calls, the response is not wrapped in ApiResponse.
     */
    @POST("checklists/definitions")
    Object addTask(@Body TaskCreationRequest taskCreationRequest, Continuation<? super Response<TaskCreationResponse>> continuation);

    @GET("groups")
    Object getGroups(Continuation<? super Response<ApiResponse<List<UserGroupDto>>>> continuation);

    @GET("users")
    Object getUsers(Continuation<? super Response<ApiResponse<List<UserDto>>>> continuation);

    @PATCH("users/{nic}")
    Object updateUser(@Path("nic") String nic, @Body UserUpdateRequest userUpdateRequest, Continuation<? super Response<ApiResponse<Unit>>> continuation);

    @POST("checklists/instances/category-completion-stats")
    Object getBranchCompletionStats(@Body BranchStatusRequestDto branchStatusRequestDto, Continuation<? super Response<ApiResponse<List<BranchCategoryStats>>>> continuation);

    /**
     * A GET, so both ids travel only in the path; branchId is a long and layerId an int.
     */
    @GET("checklists/branches/{branchId}/layers/{layerId}/generate-adhoc")
    Object generateAdhocTasks(@Path("branchId") long branchId, @Path("layerId") int layerId, Continuation<? super Response<ApiResponse<List<AdhocTaskInstance>>>> continuation);

    @POST("generate-upload-url")
    Object generateUploadUrl(@Body GenerateUploadUrlRequest generateUploadUrlRequest, Continuation<? super Response<ApiResponse<GenerateUploadUrlResponse>>> continuation);

    @annotations.ChecklistCallbackFactory
    @PUT
    Object uploadFileToS3(@Url String url, @Body RequestBody requestBody, Continuation<? super Response<Unit>> continuation);

    /**
     * Free-form body: every map key and value is serialized as given, so field names are not
     * checked at compile time.
     */
    @POST("checklists/instances/tasks/{taskInstanceId}/log-entry")
    Object logEntryDynamic(@Path("taskInstanceId") String taskInstanceId, @Body Map<String, Object> body, Continuation<? super Response<ApiResponse<LogEntryResponse>>> continuation);
}
