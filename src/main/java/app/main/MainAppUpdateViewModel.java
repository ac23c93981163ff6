/*
 * Holds the state of an in-app update: the check result, whether a check or download is under way,
 * and the download progress. Each is kept in a private mutable flow and exposed as a read-only
 * StateFlow. It also builds the APK URL for the configured environment and owns the polling job,
 * which stopPolling cancels and forgets. The failure and reset paths call stopPolling before
 * rewriting progress, and onCleared calls it when the view model is discarded.
 */
package app.main;

import android.app.Application;
import android.app.DownloadManager;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import app.config.AppConfig;

import androidx.lifecycle.AndroidViewModel;

import environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.data.repository.AppVersionRepository;

import elmemex.coolplanet.data.dto.UpdateCheckState;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class MainAppUpdateViewModel extends AndroidViewModel {

    public final Application application;

    public final AppVersionRepository appVersionRepository;

    public final AppEnvironment appEnvironment;

    /**
     * Starts as Idle; UpdateCheckCoroutine reads it to avoid starting a second check while the
     * state is Checking.
     */
    public final MutableStateFlow<UpdateCheckState> updateState;

    public final StateFlow<UpdateCheckState> updateStateFlow;

    public final DownloadManager downloadManager;

    /**
     * True while a check or download runs; UpdateCheckCoroutine skips a new check while this is
     * true.
     */
    public final MutableStateFlow<Boolean> checkingState;

    public final StateFlow<Boolean> checkingStateFlow;

    public final MutableStateFlow<DownloadProgressState> downloadProgress;

    public final StateFlow<DownloadProgressState> downloadProgressFlow;

    /**
     * The current progress poller, or null when none is tracked; every stopPolling call resets it
     * to null.
     */
    public Job pollingJob;

    public UpdateCheckState.UpdateAvailable availableUpdate;

    @javax.inject.Inject
    public MainAppUpdateViewModel(Application application, AppVersionRepository appVersionRepository, AppEnvironment appEnvironment) {
        super(application);
        // These getClass calls only force a NullPointerException if a dependency is null.
        appVersionRepository.getClass();
        appEnvironment.getClass();
        this.application = application;
        this.appVersionRepository = appVersionRepository;
        this.appEnvironment = appEnvironment;
        MutableStateFlow<UpdateCheckState> stateFlow = StateFlowKt.MutableStateFlow((UpdateCheckState) UpdateCheckState.Idle.INSTANCE);
        this.updateState = stateFlow;
        this.updateStateFlow = FlowKt.asStateFlow(stateFlow);
        // "download" is the DownloadManager service name; calling getClass on the result fails
        // fast if the service is unavailable.
        Object systemService = application.getSystemService("download");
        systemService.getClass();
        this.downloadManager = (DownloadManager) systemService;
        MutableStateFlow<Boolean> checkingFlow = StateFlowKt.MutableStateFlow(false);
        this.checkingState = checkingFlow;
        this.checkingStateFlow = FlowKt.asStateFlow(checkingFlow);
        // Mask 15 includes bit 8, so progress starts at zero bytes and zero progress, and
        // inactive.
        MutableStateFlow<DownloadProgressState> progressFlow = StateFlowKt.MutableStateFlow(new DownloadProgressState(false, 15));
        this.downloadProgress = progressFlow;
        this.downloadProgressFlow = FlowKt.asStateFlow(progressFlow);
    }

    // APK download location depends on the configured environment.
    public static final String buildApkUrl(MainAppUpdateViewModel viewModel, long versionCode) {
        // Ordinal 0 selects the app_dev_v prefix, 1 selects app_uat_v, and any other value selects
        // app_v. For example, versionCode 42 with ordinal 1 gives uploadBaseUrl +
        // "apks/app_uat_v42.apk". Reordering the environment constants would change which file is
        // fetched.
        int ordinal = viewModel.appEnvironment.ordinal();
        String baseUrl = AppConfig.uploadBaseUrl;
        return ordinal != 0 ? ordinal != 1 ? baseUrl + "apks/app_v" + versionCode + ".apk" : baseUrl + "apks/app_uat_v" + versionCode + ".apk" : baseUrl + "apks/app_dev_v" + versionCode + ".apk";
    }

    public final void onDownloadFailed(String str) {
        MutableStateFlow<Boolean> checking = this.checkingState;
        // The checking flag is cleared and polling stopped before progress and state are
        // rewritten.
        checking.setValue(Boolean.FALSE);
        stopPolling();
        MutableStateFlow<DownloadProgressState> progress = this.downloadProgress;
        // Mask 7 keeps the last progress fraction and the byte counts while marking the download
        // inactive, so the progress reached stays visible in the flow.
        DownloadProgressState value = DownloadProgressState.copy(progress.getValue(), 7);
        progress.setValue(value);
        UpdateCheckState.Error error = new UpdateCheckState.Error(str);
        MutableStateFlow<UpdateCheckState> state = this.updateState;
        state.setValue(error);
        Log.e("MainAppUpdateVM", "Download failed. Error: ".concat(str));
    }

    public final void setChecking(boolean z) {
        MutableStateFlow<Boolean> checking = this.checkingState;
        checking.setValue(Boolean.valueOf(z));
        // Turning checking on only sets the flag. Turning it off also stops polling and resets
        // progress to an inactive all-zero state.
        if (z) {
            return;
        }
        stopPolling();
        MutableStateFlow<DownloadProgressState> progress = this.downloadProgress;
        progress.setValue(new DownloadProgressState(false, 7));
    }

    public final void stopPolling() {
        Job job = this.pollingJob;
        // Cancellation and its log happen only for a live job, but the reference is cleared in
        // every case, so repeated calls do nothing further.
        if (job != null && job.isActive()) {
            Job job2 = this.pollingJob;
            if (job2 != null) {
                job2.cancel((java.util.concurrent.CancellationException) null);
            }
            Log.d("MainAppUpdateVM", "Progress polling job cancelled.");
        }
        this.pollingJob = null;
    }

    @Override
    public final void onCleared() {
        // Cancels any tracked poller as the view model is discarded.
        stopPolling();
        Log.d("MainAppUpdateVM", "ViewModel cleared, polling stopped.");
    }
}
