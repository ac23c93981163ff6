// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final Context context;
    private final FileOutputOptions outputOptions;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, Context context, FileOutputOptions outputOptions) {
        this.recorder = recorder;
        this.context = context;
        this.outputOptions = outputOptions;
    }

    /** As in CameraX, enabling audio without RECORD_AUDIO granted throws SecurityException. */
    public PendingRecording withAudioEnabled() {
        if (context.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
        }
        audioEnabled = true;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        if (recorder.activeRecording != null) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
        }
        Recording recording = new Recording(recorder, outputOptions, listenerExecutor, listener);
        recorder.activeRecording = recording;
        // Only Start is sent here and Finalize on stop; CameraX also sends Status events while a
        // recording runs, which this stub never does.
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start(outputOptions)));
        return recording;
    }
}
