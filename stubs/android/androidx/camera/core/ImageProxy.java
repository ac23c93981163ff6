// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.core;

import android.media.Image;

/** One camera frame handed to an ImageAnalysis.Analyzer; closing it releases the frame. */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    int getFormat();

    @Override
    void close();
}
