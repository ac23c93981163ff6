/*
 * Callable that runs one detection on a single frame through the detector handle held by a
 * VisionDetector and returns the resulting list. A zzlx object built from the string
 * detectorTaskWithResource#run gets zzb before detection. Its close is called afterwards on both
 * the success and the failure path.
 */
package vision;

import com.google.android.gms.internal.mlkit_vision_common.zzlx;

import detector.VisionDetectorImpl;

import errors.DetectionException;

import frame.ImageFrame;

import java.util.List;
import java.util.concurrent.Callable;

public final class DetectTask implements Callable {
    public final VisionDetector detector;
    public final ImageFrame frame;

    public DetectTask(VisionDetectorImpl visionDetector, ImageFrame imageFrame) {
        this.detector = visionDetector;
        this.frame = imageFrame;
    }

    @Override
    public final Object call() throws DetectionException {
        zzlx trace = zzlx.zze("detectorTaskWithResource#run");
        trace.zzb();
        List list;
        try {
            list = detector.detector.detect(frame);
        } catch (Throwable e) {
            // The detection error stays the thrown one; a failing close is only attached to it.
            try {
                trace.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
        // On success, close runs after detect returns; an exception from this close propagates and
        // the list is not returned.
        trace.close();
        return list;
    }
}
