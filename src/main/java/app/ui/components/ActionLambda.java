/*
 * Packs four different click actions into one Function0, where opcode decides which action runs
 * and how the five Object slots are cast. Compose code builds an instance through one of three
 * constructors and later calls invoke with no arguments. Each branch reads its slots, writes
 * Compose MutableState or StateFlow values, and returns Unit. The branches reset an error dialog,
 * toggle a CameraX recording into an app movie file, enqueue an APK download with DownloadManager
 * and start a polling coroutine, or open a user list when a permission string is held. All fields
 * are final, so the same instance can be invoked again and again.
 */
package app.ui.components;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.compose.material3.DrawerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;

import status.StatusFlags;
import app.compose.VideoCaptureListener;
import app.main.DownloadProgressState;
import app.main.MainAppUpdateViewModel;
import kotlinx.coroutines.CoroutineScope;
import app.viewmodel.AppErrorViewModel;
import app.viewmodel.ChecklistItemClickHandler;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.UnauthorizedError;
import background.sync.TimeAndDownloadJob;
import com.google.accompanist.permissions.PermissionsUtilKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.navigation.NavHostController;
import com.google.accompanist.permissions.PermissionState;
import ui.home.DrawerStateCoroutine;
import kotlin.Unit;
import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.UpdateCheckState;
import elmemex.coolplanet.ui.main.MainActivity;

/**
 * What first to fifth mean depends on opcode. A slot that holds the wrong type for its opcode
 * fails with ClassCastException only when invoke runs, not when the object is built.
 */
public final class ActionLambda implements Function0 {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * This is the only constructor that can produce opcode 0 or an opcode other than 1 and 2. The
     * parameter order is first, second, fourth, third, fifth, opcode, so the third argument is
     * stored in the field fourth.
     */
    public ActionLambda(Object first, Object second, Object fourth, Object third, Object fifth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
    }

    /**
     * Builds the update download action (opcode 2). The context goes to fifth and the dialog state
     * goes to third, which matches the casts in case 2.
     */
    public ActionLambda(MainActivity mainActivity, PermissionState permissionItem, UpdateCheckState.UpdateAvailable updateAvailable, Context context, MutableState updateDialogState) {
        this.opcode = 2;
        this.first = mainActivity;
        this.second = permissionItem;
        this.fourth = updateAvailable;
        this.fifth = context;
        this.third = updateDialogState;
    }

    /**
     * Builds the record toggle (opcode 1) with the slots in plain order, which matches the casts
     * in case 1.
     */
    public ActionLambda(Context context, VideoCapture videoCapture, MutableState isRecordingState, MutableState recordingState, Function1 onVideoSaved) {
        this.opcode = 1;
        this.first = context;
        this.second = videoCapture;
        this.third = isRecordingState;
        this.fourth = recordingState;
        this.fifth = onVideoSaved;
    }

    /**
     * Opcode 0 resets the error dialog, 1 starts or stops recording, 2 starts the update download,
     * and any other value opens the user list. Every path returns Unit.INSTANCE; a recording start
     * while one is in progress throws IllegalStateException.
     */
    @Override
    public final Object invoke() {
        switch (this.opcode) {
            case 0:
                AppErrorViewModel appErrorViewModel = (AppErrorViewModel) this.first;
                ChecklistItemClickHandler appEvent = (ChecklistItemClickHandler) this.second;
                DashboardViewModel dashboardViewModel = (DashboardViewModel) this.fourth;
                MutableState errorState = (MutableState) this.third;
                State logoutSuppressed = (State) this.fifth;
                // The local dialog state is cleared before the view model error, so the dialog is
                // already closed when clearError runs.
                errorState.setValue(null);
                appErrorViewModel.clearError();
                // The refresh runs only for an UnauthorizedError when the fifth slot's Boolean is
                // false. Because of the short-circuit, that Boolean is unboxed only for
                // unauthorized events, and a null value would then throw NullPointerException.
                if ((appEvent instanceof UnauthorizedError) && !((Boolean) logoutSuppressed.getValue()).booleanValue()) {
                    Log.d("GlobalErrorHandler", "Initiating logout from dialog dismissal (Unauthorized)");
                    dashboardViewModel.refreshData();
                }
                return Unit.INSTANCE;
            case 1:
                Context context = (Context) this.first;
                VideoCapture videoCapture = (VideoCapture) this.second;
                MutableState isRecordingState = (MutableState) this.third;
                MutableState recordingState = (MutableState) this.fourth;
                Function1 onVideoSaved = (Function1) this.fifth;
                // isRecordingState picks the direction: true stops the recording and clears both
                // states, false starts a new file.
                if (((Boolean) isRecordingState.getValue()).booleanValue()) {
                    Recording currentRecording = (Recording) recordingState.getValue();
                    if (currentRecording != null) {
                        // close ends the active recording. Both states are reset right here,
                        // without waiting for any callback.
                        currentRecording.close();
                    }
                    recordingState.setValue(null);
                    isRecordingState.setValue(Boolean.FALSE);
                } else {
                    // getExternalFilesDir returns null when shared storage is not available. In
                    // that case the recording falls back to a movies folder under internal files.
                    File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    if (externalFilesDir == null) {
                        externalFilesDir = new File(context.getFilesDir(), "movies");
                    }
                    if (!externalFilesDir.exists()) {
                        // mkdirs also creates any missing parent folders.
                        externalFilesDir.mkdirs();
                    }
                    // The name is VIDEO_, an eight-digit date, an underscore, a six-digit time and
                    // .mp4, formatted with the default locale. Two starts within the same second
                    // produce the same path.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
                    File file = new File(externalFilesDir, "VIDEO_" + timestamp + ".mp4");
                    // The cast assumes the VideoCapture was built with a Recorder output.
                    // prepareRecording only configures the recording; nothing is recorded until
                    // start.
                    Recorder recorder = (Recorder) videoCapture.getOutput();
                    PendingRecording pendingRecording = recorder.prepareRecording(context, new FileOutputOptions.Builder(file).build());
                    // 0 is PERMISSION_GRANTED. Without RECORD_AUDIO the recording still starts,
                    // without audio, after a short toast.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                        pendingRecording.withAudioEnabled();
                    } else {
                        Toast.makeText(context, "Audio permission not granted. Recording without audio.", 0).show();
                    }
                    // Listener callbacks are delivered on the main thread's executor. Starting
                    // while a recording is in progress throws IllegalStateException.
                    Executor mainExecutor = ContextCompat.getMainExecutor(context);
                    // The listener receives the save callback, the target file and both states.
                    VideoCaptureListener videoCaptureListener = new VideoCaptureListener(onVideoSaved, file, recordingState, isRecordingState);
                    Recording activeRecording = pendingRecording.start(mainExecutor, videoCaptureListener);
                    // Both states are written only after start returns, so they hold a live
                    // Recording only when start succeeded.
                    recordingState.setValue(activeRecording);
                    isRecordingState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = (MainActivity) this.first;
                PermissionState notificationPermission = (PermissionState) this.second;
                UpdateCheckState.UpdateAvailable updateAvailable = (UpdateCheckState.UpdateAvailable) this.fourth;
                Context activityContext = (Context) this.fifth;
                MutableState updateDialogState = (MutableState) this.third;
                // Closes the update dialog and turns checking on before the download is attempted.
                updateDialogState.setValue(null);
                mainActivity.getUpdateCheckViewModel().setChecking(true);
                // On API 33 and later, a permission that is not granted triggers a request. The
                // download below goes ahead without waiting for the answer.
                if (Build.VERSION.SDK_INT >= 33 && !PermissionsUtilKt.isGranted(notificationPermission.getStatus())) {
                    notificationPermission.launchPermissionRequest();
                }
                String apkUrl = updateAvailable.getApkUrl();
                // The id stays at -1 whenever enqueue does not complete.
                long downloadRequestId = -1;
                try {
                    Object systemService = activityContext.getSystemService("download");
                    // getClass throws NullPointerException when no download service is returned.
                    // The catch below turns that into the error toast and leaves the id at -1.
                    systemService.getClass();
                    // Visibility 1 keeps the notification visible during and after the download.
                    // The APK goes to updates under the app's external files folder, and metered
                    // and roaming networks are allowed.
                    downloadRequestId = ((DownloadManager) systemService).enqueue(new DownloadManager.Request(Uri.parse(apkUrl)).setTitle("App Update Download").setDescription("Downloading new version of ElmeMex Cool Planet").setNotificationVisibility(1).setDestinationInExternalFilesDir(activityContext, "updates", "ElmeMexCoolPlanet_update.apk").setMimeType("application/vnd.android.package-archive").setAllowedOverMetered(true).setAllowedOverRoaming(true));
                } catch (Exception e) {
                    Log.e("MainActivity", "Error starting APK download: " + e.getLocalizedMessage(), e);
                    Toast.makeText(activityContext, "Error starting download.", 1).show();
                }
                // The id is stored even when it is -1, and the check below reads it back through
                // getDownloadId.
                mainActivity.getDownloadIdState().setValue(Long.valueOf(downloadRequestId));
                // On the failure path the code turns checking off, sets the update state back to
                // Idle, sets the checking flow to false, stops polling and replaces the progress
                // value.
                if (mainActivity.getDownloadId() == -1) {
                    mainActivity.getUpdateCheckViewModel().setChecking(false);
                    Toast.makeText(activityContext, "Failed to start download.", 0).show();
                    MainAppUpdateViewModel updateCheckViewModel = mainActivity.getUpdateCheckViewModel();
                    updateCheckViewModel.updateState.setValue(UpdateCheckState.Idle.INSTANCE);
                    MutableStateFlow<Boolean> checkingState = updateCheckViewModel.checkingState;
                    Boolean notChecking = Boolean.FALSE;
                    checkingState.getClass();
                    checkingState.setValue(notChecking);
                    updateCheckViewModel.stopPolling();
                    MutableStateFlow<DownloadProgressState> progressState = updateCheckViewModel.downloadProgress;
                    DownloadProgressState idleProgress = new DownloadProgressState(false, 15);
                    progressState.getClass();
                    progressState.setValue(idleProgress);
                } else {
                    Toast.makeText(activityContext, "Download started...", 0).show();
                    MainAppUpdateViewModel updateViewModel = mainActivity.getUpdateCheckViewModel();
                    long downloadId = mainActivity.getDownloadId();
                    // This is a second read of the id. If it is -1 here, checking ends and no
                    // polling job starts.
                    if (downloadId == -1) {
                        Log.w("MainAppUpdateVM", "Invalid downloadId (-1L), cannot start polling.");
                        updateViewModel.setChecking(false);
                    } else {
                        // Any earlier poll is stopped before progress is reset and a new job is
                        // stored in pollingJob.
                        updateViewModel.stopPolling();
                        MutableStateFlow<DownloadProgressState> progress = updateViewModel.downloadProgress;
                        DownloadProgressState startedProgress = new DownloadProgressState(true, 6);
                        progress.getClass();
                        progress.setValue(startedProgress);
                        Log.d("MainAppUpdateVM", "Starting progress polling for download ID: " + downloadId);
                        // The job runs in the view model's scope, so it is cancelled when that
                        // view model is cleared. TimeAndDownloadJob.pollDownload does the work
                        // with the view model and the download id.
                        updateViewModel.pollingJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(updateViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new TimeAndDownloadJob().pollDownload(updateViewModel, downloadId, scope, c));
                    }
                }
                return Unit.INSTANCE;
            // Handles every opcode other than 0, 1 and 2. Opening the list requires the
            // USER_APPROVAL_LIST permission string.
            default:
                StatusFlags permissionChecker = (StatusFlags) this.first;
                NavHostController navigationHost = (NavHostController) this.second;
                CoroutineScope coroutineScope = (CoroutineScope) this.fourth;
                Context screenContext = (Context) this.third;
                DrawerState drawerState = (DrawerState) this.fifth;
                if (permissionChecker.hasPermission("USER_APPROVAL_LIST")) {
                    // Navigation happens first. After that a DrawerStateCoroutine holding the
                    // drawer state is launched on the given scope.
                    navigationHost.navigate("user_list_screen", null, null);
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new DrawerStateCoroutine(drawerState, null, 3));
                } else {
                    // Without the permission, only a short toast with the
                    // permission_denied_message resource is shown.
                    Toast.makeText(screenContext, screenContext.getString(R.string.permission_denied_message), 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}
