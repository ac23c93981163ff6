/*
 * Listener for CameraX recording events that acts only on the final event of a recording. On
 * failure it closes and clears the active recording, marks recording as stopped and logs the code.
 * On success it passes the saved video's URI to onUriCaptured.
 */
package app.compose;

import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import androidx.camera.video.Recording;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class VideoCaptureListener implements Consumer {
    public final Function1 onUriCaptured;
    public final File outputFile;
    public final MutableState recordingState;
    public final MutableState isRecording;

    public VideoCaptureListener(Function1 onUriCaptured, File outputFile, MutableState recordingState, MutableState isRecording) {
        this.onUriCaptured = onUriCaptured;
        this.outputFile = outputFile;
        this.recordingState = recordingState;
        this.isRecording = isRecording;
    }

    @Override
    public final void accept(Object eventObj) {
        VideoRecordEvent event = (VideoRecordEvent) eventObj;
        // Every other event type passes through with no effect.
        if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalizedEvent = (VideoRecordEvent.Finalize) event;
            int errorCode = finalizedEvent.getError();
            // 0 means Finalize reported no error; any other code ends here, and onUriCaptured is
            // not called.
            if (errorCode != 0) {
                MutableState mutableState = this.recordingState;
                Recording activeRecording = (Recording) mutableState.getValue();
                if (activeRecording != null) {
                    // The held recording is closed before the state is cleared, so its reference
                    // is not dropped while it is still open.
                    activeRecording.close();
                }
                mutableState.setValue(null);
                this.isRecording.setValue(Boolean.FALSE);
                Log.e("CustomVideoCamera", "Video capture failed: " + errorCode);
                return;
            }

            Uri uri = finalizedEvent.getOutputResults().getOutputUri();
            uri.getClass();
            Log.d("CustomVideoCamera", "Video captured at URI: " + uri);
            // Uri.EMPTY is the value reported when there is no output URI; any other URI is passed
            // on as it is.
            boolean equals = uri.equals(Uri.EMPTY);
            Function1 valueCallback = this.onUriCaptured;
            if (equals) {
                // The recorder reported no content URI, so fall back to the output file
                Uri fromFile = Uri.fromFile(this.outputFile);
                Log.d("CustomVideoCamera", "Video captured at file URI: " + fromFile);
                fromFile.getClass();
                valueCallback.invoke(fromFile);
            } else {
                valueCallback.invoke(uri);
            }
        }
    }
}
