// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

import androidx.camera.core.UseCase;

/** The video use case; its output (the Recorder) records only while this is bound. */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T videoOutput) {
        VideoCapture<T> videoCapture = new VideoCapture<>(videoOutput);
        if (videoOutput instanceof Recorder) {
            ((Recorder) videoOutput).videoCapture = videoCapture;
        }
        return videoCapture;
    }

    public T getOutput() {
        return output;
    }
}
