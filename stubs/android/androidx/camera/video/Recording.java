// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A running recording. stop() (or close()) ends it: while its VideoCapture is bound, a real small
 * file is written to the output file and Finalize reports its Uri with ERROR_NONE; otherwise
 * Finalize reports ERROR_SOURCE_INACTIVE.
 */
public final class Recording implements AutoCloseable {
    private final Recorder recorder;
    private final FileOutputOptions outputOptions;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean finalized;

    Recording(Recorder recorder, FileOutputOptions outputOptions, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.recorder = recorder;
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void stop() {
        if (finalized) {
            return;
        }
        finalized = true;
        recorder.activeRecording = null;
        File file = outputOptions.getFile();
        int error = VideoRecordEvent.Finalize.ERROR_NONE;
        Throwable cause = null;
        if (!recorder.isSourceActive()) {
            error = VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE;
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // an ISO base media "ftyp" box, enough to make a small .mp4-looking file
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
            } catch (IOException e) {
                error = VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE;
                cause = e;
            }
        }
        VideoRecordEvent.Finalize finalize = new VideoRecordEvent.Finalize(outputOptions,
                new OutputResults(error == VideoRecordEvent.Finalize.ERROR_NONE ? Uri.fromFile(file) : Uri.EMPTY), error, cause);
        executor.execute(() -> listener.accept(finalize));
    }

    @Override
    public void close() {
        stop();
    }
}
