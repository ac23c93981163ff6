/*
 * Checks that BarcodeAnalyzer closes a frame without reporting a value when the frame has no image
 * or when the analyzer's active flag is off. Frame is a fixed 64x64 ImageProxy that counts its
 * close calls. someImage is an Image with no planes whose only job is to make the second frame
 * non-empty. ML Kit's context is set up before the analyzer is created, and both frames go through
 * analyze in turn.
 */
package app.barcode

import android.app.Application
import android.graphics.ImageFormat
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.internal.BarcodeRegistrar
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * ML Kit's barcode detector is native (libbarhopper_v3, Android builds only), so under Robolectric
 * a frame with an image cannot be scanned; the frames the analyzer turns away before the detector
 * are checked here.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BarcodeAnalyzerTest {

    private class Frame(private val image: Image?) : ImageProxy {
        /**
         * Counted rather than flagged, so a frame that is closed twice also fails the checks.
         */
        var closed = 0
        override fun getImage() = image
        override fun getImageInfo() = object : ImageInfo { override fun getRotationDegrees() = 0 }
        override fun getWidth() = 64
        override fun getHeight() = 64
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun close() { closed++ }
    }

    /**
     * Having an image means the second frame cannot be turned away for lacking one, so only the
     * active flag can stop it.
     */
    private val someImage = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = 64
        override fun getHeight() = 64
        override fun getTimestamp() = 0L
        override fun getPlanes(): Array<Plane> = emptyArray()
        override fun close() {}
        override fun getTransform() = 0
        override fun getScalingMode() = 0
    }

    @Test
    fun framesWithoutAnImageOrAfterAScanAreClosedWithoutScanning() {
        // the manifest's MlKitInitProvider does this in the app; Robolectric creates no manifest providers
        MlKitContext.initializeIfNeeded(ApplicationProvider.getApplicationContext(), listOf(CommonComponentRegistrar(), VisionCommonRegistrar(), BarcodeRegistrar()))
        // Every value the analyzer passes to its first callback lands here; the test expects none.
        val scanned = ArrayList<Any?>()
        val analyzer = BarcodeAnalyzer({ value: Any? -> scanned += value }, { _: Any? -> })

        val empty = Frame(null)
        analyzer.analyze(empty)
        // Switched off between the two frames, so the first frame is turned away for having no
        // image and the second only because of this flag.
        analyzer.active = false
        val late = Frame(someImage)
        analyzer.analyze(late)

        // Each frame must be closed exactly once even though it was never scanned.
        assertEquals(1, empty.closed)
        assertEquals(1, late.closed)
        assertTrue(scanned.isEmpty())
    }
}
