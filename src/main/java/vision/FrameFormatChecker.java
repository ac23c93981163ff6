/*
 * Keeps a sliding window of the last five arrival times of frames whose format is -1 and logs a
 * warning through a shared GmsLogger when the window is too dense. Frames of any other format are
 * ignored and leave the window as it is.
 */
package vision;

import android.os.SystemClock;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;

import frame.ImageFrame;

import java.util.LinkedList;

public final class FrameFormatChecker {
    public static final GmsLogger LOGGER = new GmsLogger("StreamingFormatChecker", "");
    public final LinkedList<Long> timestamps = new LinkedList<>();
    public long lastWarningTime = -1;

    // Warns at most every five seconds when five frames of format -1 arrive within five seconds.
    public final void checkFormat(ImageFrame frame) {
        if (frame.format == -1) {
            long currentTime = SystemClock.elapsedRealtime();
            timestamps.add(currentTime);
            // Dropping the oldest entry keeps at most five timestamps, so peekFirst is always the
            // fifth most recent one.
            if (timestamps.size() > 5) {
                timestamps.removeFirst();
            }
            if (timestamps.size() == 5) {
                long startTime = Preconditions.checkNotNull(timestamps.peekFirst()).longValue();
                if (currentTime - startTime < 5000) {
                    // Example: frames at 0, 1000, 2000, 3000 and 4000 ms warn at 4000. A sixth
                    // frame at 4500 gives a 3500 ms span but comes only 500 ms after that warning,
                    // so nothing is logged.
                    if (lastWarningTime == -1 || currentTime - lastWarningTime >= 5000) {
                        lastWarningTime = currentTime;
                        LOGGER.w("StreamingFormatChecker", "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.");
                    }
                }
            }
        }
    }
}
