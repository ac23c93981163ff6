package app.main;

import android.app.Application;
import android.app.DownloadManager;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import app.config.AppConfig;

import coroutines.Job;
import coroutines.LaunchedJob;

import dagger.hilt.android.lifecycle.HiltViewModel;

import environment.AppEnvironment;

import flow.FlowCollector;
import flow.MutableStateFlow;
import flow.StateFlowFactory;

import app.data.repository.AppVersionRepository;

import elmemex.coolplanet.data.dto.UpdateCheckState;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class MainAppUpdateViewModel extends androidx.lifecycle.a_2 {

    public final Application application;

    public final AppVersionRepository appVersionRepository;

    public final AppEnvironment appEnvironment;

    public final MutableStateFlow updateState;

    public final FlowCollector updateStateFlow;

    public final DownloadManager downloadManager;

    public final MutableStateFlow checkingState;

    public final FlowCollector checkingStateFlow;

    public final MutableStateFlow downloadProgress;

    public final FlowCollector downloadProgressFlow;

    public LaunchedJob pollingJob;

    public UpdateCheckState.UpdateAvailable availableUpdate;

    public MainAppUpdateViewModel(Application application, AppVersionRepository appVersionRepository, AppEnvironment appEnvironment) {
        application.getClass();
        appVersionRepository.getClass();
        appEnvironment.getClass();
        this.application = application;
        this.appVersionRepository = appVersionRepository;
        this.appEnvironment = appEnvironment;
        MutableStateFlow stateFlow = StateFlowFactory.create(UpdateCheckState.Idle.INSTANCE);
        this.updateState = stateFlow;
        this.updateStateFlow = new FlowCollector(stateFlow);
        // "download" is the DownloadManager service name. getClass fails fast if the service is
        // missing.
        Object systemService = application.getSystemService("download");
        systemService.getClass();
        this.downloadManager = (DownloadManager) systemService;
        MutableStateFlow checkingFlow = StateFlowFactory.create(false);
        this.checkingState = checkingFlow;
        this.checkingStateFlow = new FlowCollector(checkingFlow);
        // Mask 15 includes bit 8, so progress starts at zero and inactive.
        MutableStateFlow progressFlow = StateFlowFactory.create(new DownloadProgressState(false, 15));
        this.downloadProgress = progressFlow;
        this.downloadProgressFlow = new FlowCollector(progressFlow);
    }

    // APK download location depends on the configured environment.
    public static final String buildApkUrl(MainAppUpdateViewModel viewModel, long versionCode) {
        // Ordinal 0 gives the dev APK name, 1 the UAT name, and any other the release name.
        // Example: ordinal 1 and version 42 give baseUrl + "apks/app_uat_v42.apk". Reordering the
        // enum changes the URLs.
        int ordinal = viewModel.appEnvironment.ordinal();
        String baseUrl = AppConfig.uploadBaseUrl;
        return ordinal != 0 ? ordinal != 1 ? baseUrl + "apks/app_v" + versionCode + ".apk" : baseUrl + "apks/app_uat_v" + versionCode + ".apk" : baseUrl + "apks/app_dev_v" + versionCode + ".apk";
    }

    /**
     * The flag and polling stop before the error is published, so observers never see an error
     * during an active download.
     */
    public final void onDownloadFailed(String str) {
        MutableStateFlow checking = this.checkingState;
        checking.setState(null, Boolean.FALSE);
        stopPolling();
        MutableStateFlow progress = this.downloadProgress;
        // Mask 7 includes bit 1, so the last percent is kept while the state becomes inactive.
        DownloadProgressState value = DownloadProgressState.copy((DownloadProgressState) progress.getValue(), 7);
        progress.setState(null, value);
        UpdateCheckState.Error error = new UpdateCheckState.Error(str);
        MutableStateFlow state = this.updateState;
        state.setState(null, error);
        Log.e("MainAppUpdateVM", "Download failed. Error: ".concat(str));
    }

    /**
     * True only sets the flag. False also stops polling and resets progress to zero and inactive.
     */
    public final void setDownloading(boolean z) {
        MutableStateFlow checking = this.checkingState;
        checking.setState(null, Boolean.valueOf(z));
        if (z) {
            return;
        }
        stopPolling();
        MutableStateFlow progress = this.downloadProgress;
        progress.setState(null, new DownloadProgressState(false, 7));
    }

    /**
     * Can be called repeatedly. The reference is cleared even when the job had already finished.
     */
    public final void stopPolling() {
        Job job = this.pollingJob;
        if (job != null && job.isActive()) {
            Job job2 = this.pollingJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            Log.d("MainAppUpdateVM", "Progress polling job cancelled.");
        }
        this.pollingJob = null;
    }

    @Override // androidx.lifecycle.a_2
    public final void onCleared() {
        // Stops polling so the job does not outlive the view model.
        stopPolling();
        Log.d("MainAppUpdateVM", "ViewModel cleared, polling stopped.");
    }
}
