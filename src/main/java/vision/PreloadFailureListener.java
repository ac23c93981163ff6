/*
 * Single shared failure listener that VisionDetector attaches to its preload task. It logs the
 * exception at error level with the MobileVisionBase tag.
 */
package vision;

import com.google.android.gms.tasks.OnFailureListener;

public final class PreloadFailureListener implements OnFailureListener {
    public static final PreloadFailureListener INSTANCE = new PreloadFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        VisionDetector.LOGGER.e("MobileVisionBase", "Error preloading model resource", exc);
    }
}
