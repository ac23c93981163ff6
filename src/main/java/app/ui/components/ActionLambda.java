package app.ui.components;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.compose.material3.DrawerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;

import access.PermissionChecker;
import app.camera.util.BundleFactory;
import app.compose.VideoCaptureListener;
import app.main.DownloadProgressState;
import app.main.MainAppUpdateViewModel;
import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;
import app.util.AppUtils;
import app.viewmodel.AppErrorViewModel;
import app.viewmodel.AppEvent;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.UnauthorizedError;
import background.sync.TimeAndDownloadJob;
import common.ResultUtils;
import compat.ContextHelper;
import flow.SharedState;
import functions.ComposeFunction0;
import functions.ValueCallback;
import navigation.NavigationHost;
import permission.PermissionItem;
import recording.ActiveRecording;
import recording.CaptureUseCase;
import recording.FileOutput;
import recording.FileOutputSpec;
import recording.MediaSpec;
import recording.RecorderState;
import recording.RecorderTask;
import recording.RecordingRecord;
import recording.VideoRecorder;
import ui.home.DrawerStateCoroutine;
import util.Unit;
import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.UpdateCheckState;
import elmemex.coolplanet.ui.main.MainActivity;

/**
 * Zero-argument handler whose opcode picks one of four actions. The five Object slots are cast
 * back to that action's own types in invoke, so slot contents must match the opcode.
 */
public final class ActionLambda implements ComposeFunction0 {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Arguments are stored in the order first, second, fourth, third, fifth, not in field order,
     * and callers must follow that sequence.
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
     * Opcode 2, the update download. The dialog state goes into third and the context into fifth.
     */
    public ActionLambda(MainActivity mainActivity, PermissionItem permissionItem, UpdateCheckState.UpdateAvailable updateAvailable, Context context, MutableState updateDialogState) {
        this.opcode = 2;
        this.first = mainActivity;
        this.second = permissionItem;
        this.fourth = updateAvailable;
        this.fifth = context;
        this.third = updateDialogState;
    }

    /**
     * Opcode 1, which toggles video recording. Slots follow field order here.
     */
    public ActionLambda(Context context, CaptureUseCase videoCapture, MutableState isRecordingState, MutableState recordingState, ValueCallback onVideoSaved) {
        this.opcode = 1;
        this.first = context;
        this.second = videoCapture;
        this.third = isRecordingState;
        this.fourth = recordingState;
        this.fifth = onVideoSaved;
    }

    /**
     * Opcode 0 resets the error dialog, 1 starts or stops recording, 2 starts the update download,
     * and any other value opens the user list. Every path returns Unit.INSTANCE except a refused
     * recording start, which returns null.
     */
    @Override
    public final Object invoke() {
        switch (this.opcode) {
            case 0:
                AppErrorViewModel appErrorViewModel = (AppErrorViewModel) this.first;
                AppEvent appEvent = (AppEvent) this.second;
                DashboardViewModel dashboardViewModel = (DashboardViewModel) this.fourth;
                MutableState errorState = (MutableState) this.third;
                State logoutSuppressed = (State) this.fifth;
                // The error is cleared and lastPostedTimes emptied on every dismissal, whatever
                // the event type.
                errorState.setValue(null);
                appErrorViewModel.lastPostedTimes.clear();
                Log.d("AppErrorViewModel", "Error event flags reset");
                // Only an UnauthorizedError leads to refreshData, and only while logoutSuppressed
                // holds false. Its value must be a non-null Boolean, or unboxing throws.
                if ((appEvent instanceof UnauthorizedError) && !((Boolean) logoutSuppressed.getValue()).booleanValue()) {
                    Log.d("GlobalErrorHandler", "Initiating logout from dialog dismissal (Unauthorized)");
                    dashboardViewModel.refreshData();
                }
                return Unit.INSTANCE;
            case 1:
                Context context = (Context) this.first;
                CaptureUseCase videoCapture = (CaptureUseCase) this.second;
                MutableState isRecordingState = (MutableState) this.third;
                MutableState recordingState = (MutableState) this.fourth;
                ValueCallback onVideoSaved = (ValueCallback) this.fifth;
                // True means a recording is running. The handle is closed if present, then both
                // states are cleared, so a null handle still resets the flag.
                if (((Boolean) isRecordingState.getValue()).booleanValue()) {
                    ActiveRecording currentRecording = (ActiveRecording) recordingState.getValue();
                    if (currentRecording != null) {
                        currentRecording.close();
                    }
                    recordingState.setValue(null);
                    isRecordingState.setValue(Boolean.FALSE);
                } else {
                    // Files go under the app's external Movies directory. If getExternalFilesDir
                    // returns null, they go to a "movies" folder in internal storage instead. The
                    // mkdirs result is not checked.
                    File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    if (externalFilesDir == null) {
                        externalFilesDir = new File(context.getFilesDir(), "movies");
                    }
                    if (!externalFilesDir.exists()) {
                        externalFilesDir.mkdirs();
                    }
                    // The stamp has one-second resolution, so two starts within the same second
                    // map to the same file name.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
                    File file = new File(externalFilesDir, com.google.protobuf.a_2.u("VIDEO_", timestamp, ".mp4"));
                    FileOutput fileOutput = new FileOutput(new FileOutputSpec(0L, 0L, file));
                    VideoRecorder recorder = (VideoRecorder) videoCapture.getOutput();
                    Context applicationContext = ResultUtils.applicationContextOf(context);
                    boolean withAudio;
                    // 0 is PERMISSION_GRANTED. A second check on the application context throws
                    // SecurityException if it reports -1, which is denied.
                    if (ContextHelper.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                        if (BundleFactory.checkPermission(applicationContext, "android.permission.RECORD_AUDIO") == -1) {
                            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                        }
                        androidx.room.z0_2.k(((MediaSpec) VideoRecorder.getObservedValue(recorder.mediaSpec)).audioSpec.channelCount != 0,
                                "The Recorder this recording is associated to doesn't support audio.");
                        withAudio = true;
                    } else {
                        // Without RECORD_AUDIO the recording still starts, without audio, after a
                        // short toast.
                        Toast.makeText(context, "Audio permission not granted. Recording without audio.", 0).show();
                        withAudio = false;
                    }
                    // Listener callbacks are delivered on the main thread's executor.
                    Executor mainExecutor = ContextHelper.getMainExecutor(context);
                    VideoCaptureListener videoCaptureListener = new VideoCaptureListener(onVideoSaved, file, recordingState, isRecordingState);
                    androidx.room.z0_2.j(mainExecutor, "Listener Executor can't be null.");
                    long recordingId;
                    int errorCode = 0;
                    IOException startError;
                    RecordingRecord existingRecord;
                    // The id bump, the state check and the state change all happen under
                    // recorder.lock, so concurrent starts cannot interleave.
                    synchronized (recorder.lock) {
                        // The counter rises on every attempt, including refused ones, so ids are
                        // unique but not contiguous.
                        recordingId = recorder.recordingIdCounter + 1L;
                        recorder.recordingIdCounter = recordingId;
                        // Switching on ordinal ties these case numbers to RecorderState's
                        // declaration order. Reordering the enum changes which states accept a
                        // start.
                        switch (recorder.state.ordinal()) {
                            case 0:
                            case 3:
                            case 6:
                            case 7:
                            case 8:
                                // The no-record precondition is checked only in IDLING.
                                if (recorder.state == RecorderState.IDLING) {
                                    androidx.room.z0_2.k(recorder.activeRecord == null && recorder.pendingRecord == null, "Expected recorder to be idle but a recording is either pending or in progress.");
                                }
                                existingRecord = null;
                                startError = null;
                                try {
                                    RecordingRecord newRecord = new RecordingRecord(fileOutput, mainExecutor, videoCaptureListener, withAudio, recordingId);
                                    newRecord.initializeRecording(applicationContext);
                                    // The new record becomes pendingRecord before the state
                                    // change. From IDLING, task 0 is queued on the sequential
                                    // executor; from ERROR, task 1 is queued. Other accepting
                                    // states only move to PENDING_RECORDING.
                                    recorder.pendingRecord = newRecord;
                                    RecorderState currentState = recorder.state;
                                    if (currentState == RecorderState.IDLING) {
                                        recorder.setState(RecorderState.PENDING_RECORDING);
                                        recorder.sequentialExecutor.execute(new RecorderTask(recorder, 0));
                                    } else if (currentState == RecorderState.ERROR) {
                                        recorder.setState(RecorderState.PENDING_RECORDING);
                                        recorder.sequentialExecutor.execute(new RecorderTask(recorder, 1));
                                    } else {
                                        recorder.setState(RecorderState.PENDING_RECORDING);
                                    }
                                } catch (IOException e) {
                                    // A failed initializeRecording leaves state and pendingRecord
                                    // unchanged, and the failure is reported below with error code
                                    // 5.
                                    errorCode = 5;
                                    startError = e;
                                }
                                break;
                            case 1:
                            case 2:
                                // In ordinals 1 and 2 a pending record must exist, otherwise
                                // getClass throws NullPointerException. Any record found here
                                // means the start is refused.
                                existingRecord = recorder.pendingRecord;
                                existingRecord.getClass();
                                startError = null;
                                break;
                            case 4:
                            case 5:
                                existingRecord = recorder.activeRecord;
                                startError = null;
                                break;
                            default:
                                existingRecord = null;
                                startError = null;
                                break;
                        }
                    }
                    // A refusal leaves both states untouched and returns null instead of
                    // Unit.INSTANCE.
                    if (existingRecord != null) {
                        okhttp3.internal.http2.a_2.w("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
                        return null;
                    }
                    ActiveRecording activeRecording;
                    // On a start failure, a fresh record with the same id is finalized with the
                    // error code. The returned handle is then built with true instead of false.
                    if (errorCode != 0) {
                        AppUtils.logError("Recorder", "Recording was started when the Recorder had encountered error " + startError);
                        recorder.finalizePendingRecording(new RecordingRecord(fileOutput, mainExecutor, videoCaptureListener, withAudio, recordingId), errorCode);
                        activeRecording = new ActiveRecording(recorder, recordingId, fileOutput, true);
                    } else {
                        activeRecording = new ActiveRecording(recorder, recordingId, fileOutput, false);
                    }
                    // The handle is stored before the flag flips to true, mirroring the stop path,
                    // which clears the handle first.
                    recordingState.setValue(activeRecording);
                    isRecordingState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = (MainActivity) this.first;
                PermissionItem notificationPermission = (PermissionItem) this.second;
                UpdateCheckState.UpdateAvailable updateAvailable = (UpdateCheckState.UpdateAvailable) this.fourth;
                Context activityContext = (Context) this.fifth;
                MutableState updateDialogState = (MutableState) this.third;
                int flags = MainActivity.initialFlags;
                // The dialog closes and checking is set before the download is attempted, so both
                // are already changed if enqueue fails.
                updateDialogState.setValue(null);
                mainActivity.getUpdateCheckViewModel().setChecking(true);
                // On API 33 and later the notification permission is requested if missing. The
                // download goes ahead without waiting for the answer.
                if (Build.VERSION.SDK_INT >= 33 && !ResultUtils.isGranted(notificationPermission.getStatus())) {
                    notificationPermission.requestPermission();
                }
                String apkUrl = updateAvailable.getApkUrl();
                long downloadRequestId = -1;
                try {
                    Object systemService = activityContext.getSystemService("download");
                    systemService.getClass();
                    // The file is saved into the app-specific external "updates" folder, over
                    // metered and roaming networks, with visibility 1 (notify while running and on
                    // completion). Any exception, including a missing service or a bad URL, leaves
                    // the id at -1.
                    downloadRequestId = ((DownloadManager) systemService).enqueue(new DownloadManager.Request(Uri.parse(apkUrl)).setTitle("App Update Download").setDescription("Downloading new version of ElmeMex Cool Planet").setNotificationVisibility(1).setDestinationInExternalFilesDir(activityContext, "updates", "ElmeMexCoolPlanet_update.apk").setMimeType("application/vnd.android.package-archive").setAllowedOverMetered(true).setAllowedOverRoaming(true));
                } catch (Exception e) {
                    Log.e("MainActivity", "Error starting APK download: " + e.getLocalizedMessage(), e);
                    Toast.makeText(activityContext, "Error starting download.", 1).show();
                }
                // The id is stored even when it is -1, and the branch below reads it back through
                // getDownloadId.
                mainActivity.downloadIdState.setValue(Long.valueOf(downloadRequestId));
                // -1 means enqueue failed. The update state returns to Idle, polling stops and
                // progress is reset.
                if (mainActivity.getDownloadId() == -1) {
                    mainActivity.getUpdateCheckViewModel().setChecking(false);
                    Toast.makeText(activityContext, "Failed to start download.", 0).show();
                    MainAppUpdateViewModel updateCheckViewModel = mainActivity.getUpdateCheckViewModel();
                    updateCheckViewModel.updateState.setValue(UpdateCheckState.Idle.INSTANCE);
                    SharedState checkingState = updateCheckViewModel.checkingState;
                    Boolean notChecking = Boolean.FALSE;
                    checkingState.getClass();
                    checkingState.compareAndSet(null, notChecking);
                    updateCheckViewModel.stopPolling();
                    SharedState progressState = updateCheckViewModel.progressState;
                    DownloadProgressState idleProgress = new DownloadProgressState(false, 15);
                    progressState.getClass();
                    progressState.compareAndSet(null, idleProgress);
                } else {
                    Toast.makeText(activityContext, "Download started...", 0).show();
                    MainAppUpdateViewModel updateViewModel = mainActivity.getUpdateCheckViewModel();
                    long downloadId = mainActivity.getDownloadId();
                    if (downloadId == -1) {
                        Log.w("MainAppUpdateVM", "Invalid downloadId (-1L), cannot start polling.");
                        updateViewModel.setChecking(false);
                    } else {
                        // Any earlier polling job is stopped before a new one is launched, so
                        // pollingJob holds only one.
                        updateViewModel.stopPolling();
                        SharedState progress = updateViewModel.progressState;
                        DownloadProgressState startedProgress = new DownloadProgressState(true, 6);
                        progress.getClass();
                        progress.compareAndSet(null, startedProgress);
                        Log.d("MainAppUpdateVM", "Starting progress polling for download ID: " + downloadId);
                        updateViewModel.pollingJob = CoroutineLauncher.launch(androidx.lifecycle.b1_2.g(updateViewModel), null, null, new TimeAndDownloadJob(updateViewModel, downloadId, null), 3);
                    }
                }
                return Unit.INSTANCE;
            default:
                PermissionChecker permissionChecker = (PermissionChecker) this.first;
                NavigationHost navigationHost = (NavigationHost) this.second;
                CoroutineScope coroutineScope = (CoroutineScope) this.fourth;
                Context screenContext = (Context) this.third;
                DrawerState drawerState = (DrawerState) this.fifth;
                // Navigation requires USER_APPROVAL_LIST. The drawer coroutine starts only after
                // navigating, and a user without the permission only sees a toast.
                if (permissionChecker.hasPermission("USER_APPROVAL_LIST")) {
                    NavigationHost.navigate(navigationHost, "user_list_screen");
                    CoroutineLauncher.launch(coroutineScope, null, null, new DrawerStateCoroutine(drawerState, null, 3), 3);
                } else {
                    Toast.makeText(screenContext, screenContext.getString(R.string.permission_denied_message), 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}
