/*
 * Shared Callable that VisionDetector submits through its detector handle at construction. call
 * returns null, so a successful preload task carries no value.
 */
package vision;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.concurrent.Callable;

public final class PreloadTask implements Callable {
    public static final PreloadTask INSTANCE = new PreloadTask();

    @Override
    public final Object call() {
        GmsLogger logger = VisionDetector.LOGGER;
        return null;
    }
}
