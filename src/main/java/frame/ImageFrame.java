package frame;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.android.gms.common.internal.Preconditions;

import common.GsonConverters;

/**
 * A frame that holds either a {@link Bitmap} or an {@link Image}, together with its size, rotation and format.
 */
public final class ImageFrame {

  public final int width;

  public final int height;

  public final int rotation;

  public final int format;

  public volatile Bitmap bitmap;

  public volatile GsonConverters planeHolder;

  public ImageFrame(Bitmap bitmap) {
    // Bitmap frames take their size from the bitmap itself and always have rotation 0 and format
    // -1; planeHolder stays null.
    this.bitmap = Preconditions.checkNotNull(bitmap);
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    validateRotation(0);
    this.rotation = 0;
    this.format = -1;
  }

  public ImageFrame(Image image, int width, int height, int rotation) {
    Preconditions.checkNotNull(image);
    // Image frames leave bitmap null and keep the image in planeHolder, so getPlanes2 returns
    // planes only for frames built here.
    this.planeHolder = new GsonConverters(image, 11);
    this.width = width;
    this.height = height;
    validateRotation(rotation);
    this.rotation = rotation;
    this.format = 35;
  }

  /**
   * Throw an exception if the given rotation isn't a valid one.
   *
   * @param rotation the intended rotation.
   * @throws IllegalArgumentException if the given rotation value is not in supported rotation angle.
   */
  public static void validateRotation(int rotation) {
    Preconditions.checkArgument(
            rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270,
            "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
  }

  /**
   * Returns the planes for YUV format frames, or null for bitmap frames.
   */
  public final Image.Plane[] getPlanes2() {
    // The cast to Image holds because only the Image constructor sets planeHolder.
    return planeHolder == null ? null : ((Image) planeHolder.value).getPlanes();
  }
}
