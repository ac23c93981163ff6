/*
 * Holds one shared ImageUtils instance, created when the class is initialized.
 */
package vision;

import com.google.android.gms.common.internal.GmsLogger;

public final class ImageUtils {
    public static final ImageUtils INSTANCE;

    static {
        new GmsLogger("MLKitImageUtils", "");
        INSTANCE = new ImageUtils();
    }
}
