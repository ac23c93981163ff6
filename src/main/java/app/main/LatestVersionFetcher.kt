/*
 * Runs one update check and reports its result through the view model's updateState, which moves
 * from Checking to NoUpdate, UpdateAvailable or Error. It reads the installed version code, asks
 * the view model's repository for the remote one and compares them. When they differ, it builds
 * the APK link with MainAppUpdateViewModel.buildApkUrl and also keeps the result in
 * availableUpdate. Cancellation passes through, and other exceptions become Error states.
 */
package app.main

import android.util.Log
import app.checklist2.DateUtils
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.AppVersionDto
import elmemex.coolplanet.data.dto.UpdateCheckState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Needed for the cast of the repository's data to ApiResponse<AppVersionDto>, whose type argument
 * cannot be checked at run time.
 */
@Suppress("UNCHECKED_CAST")
suspend fun LatestVersionFetcher(
    viewModel: MainAppUpdateViewModel
) {
    // Published before any work, so observers see Checking while the version is read and the
    // request runs.
    viewModel.updateState.value = UpdateCheckState.Checking

    val currentVersionCode = DateUtils.getAppVersionCode(viewModel.getApplication())
    // Without a local version there is nothing to compare, so the check ends in Error before the
    // repository is called.
    if (currentVersionCode == null) {
        viewModel.updateState.value =
            UpdateCheckState.Error("Could not get current app version.")
        return
    }
    Log.d("MainAppUpdateVM", "Current installed version: $currentVersionCode")

    try {
        // Each result type sets a final state except LoadingResult, which leaves updateState at
        // Checking.
        when (val result = viewModel.appVersionRepository.fetchAppVersion()) {
            is SuccessResult -> {
                val apiResponse = result.data as ApiResponse<AppVersionDto>?

                if (apiResponse != null) {
                    val appVersionDto = apiResponse.data

                    // Only an explicit false takes this branch; other values go on to the version
                    // comparison.
                    if (apiResponse.success == false) {
                        val serverMessage = apiResponse.message

                        val userFriendlyMessage = when {
                            // The prefix match ignores case, so a message such as "request has
                            // expired. ..." becomes the device-time hint, while any other non-null
                            // message is shown unchanged.
                            serverMessage != null && serverMessage.startsWith("Request has expired.", ignoreCase = true) -> {
                                "Please check the device time"
                            }
                            // A fallback if the message is null
                            serverMessage == null -> {
                                "Failed to check for updates due to a server error."
                            }

                            else -> serverMessage
                        }

                        Log.e("MainAppUpdateVM", "Application error with HTTP 200: $userFriendlyMessage")
                        viewModel.updateState.value = UpdateCheckState.Error(userFriendlyMessage)
                    } else {
                        Log.d("MainAppUpdateVM", "Build Version: ${viewModel.appEnvironment.name}")
                        val latestVersionCodeStr = appVersionDto?.androidAppVersion?.toLong()

                        if (latestVersionCodeStr != null) {
                            Log.d(
                                "MainAppUpdateVM",
                                "Latest remote version from API: $latestVersionCodeStr, Local version: $currentVersionCode"
                            )

                            // Any difference counts as an update, not only a higher remote number:
                            // remote 41 against local 42 still yields UpdateAvailable.
                            if (latestVersionCodeStr != currentVersionCode.toLong()) {
                                val downloadApkUrl = MainAppUpdateViewModel.buildApkUrl(viewModel, latestVersionCodeStr)

                                // Stored before publishing, so the state and availableUpdate hold
                                // the same object.
                                viewModel.availableUpdate =
                                    UpdateCheckState.UpdateAvailable(latestVersionCodeStr.toString(), downloadApkUrl)
                                Log.i(
                                    "MainAppUpdateVM",
                                    "Update available. Remote: $latestVersionCodeStr, Local: $currentVersionCode, URL: $downloadApkUrl"
                                )
                                viewModel.updateState.value = viewModel.availableUpdate!!
                            } else {
                                Log.i("MainAppUpdateVM", "App is up to date.")
                                viewModel.updateState.value = UpdateCheckState.NoUpdate
                            }
                        } else {
                            viewModel.updateState.value =
                                UpdateCheckState.Error("Update information is missing from the server response.")
                        }
                    }
                } else {
                    // A success result with null data gets the same server-error text used when
                    // the server sends no message.
                    viewModel.updateState.value =
                        UpdateCheckState.Error("Failed to check for updates due to a server error.")
                }
            }

            is ErrorResult -> {
                Log.e("MainAppUpdateVM", "Error fetching latest version from API: ${result.message}")
                // A null error message falls back to "Network error.".
                viewModel.updateState.value =
                    UpdateCheckState.Error(result.message ?: "Network error.")
            }

            is LoadingResult -> {}
        }

    } catch (e: CancellationException) {
        // Rethrown ahead of the generic handler, which would otherwise catch it as an Exception
        // and turn coroutine cancellation into an Error state.
        throw e
    } catch (e: Exception) {
        Log.e("MainAppUpdateVM", "Error fetching latest version: ${e.message}", e)
        viewModel.updateState.value =
            UpdateCheckState.Error("Network error: ${e.message}")
    }
}
