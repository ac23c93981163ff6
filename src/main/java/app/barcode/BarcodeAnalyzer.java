/*
 * Feeds CameraX analysis frames into an ML Kit scanner limited to QR codes. It reports the first
 * decoded raw value through hostContext, or any scan exception through settings. The active flag
 * is shared between frame delivery and the success callback: once a value is delivered it turns
 * false, and every later frame is closed unprocessed. Each frame is closed either at once when
 * skipped or by CloseImageOnComplete once its scan task finishes.
 */
package app.barcode;

import android.media.Image;
import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    /**
     * One scanner client per analyzer, built in the constructor and reused for every frame.
     */
    public final BarcodeScanner detector;
    /** Gets the raw value of the first QR code found. */
    public final Function1 hostContext;
    /**
     * Volatile because analyze reads it on the analysis thread while the success listener, which
     * by default runs on the main thread, writes it. This class never sets it back to true; it is
     * public, so resuming scanning is up to the caller.
     */
    public volatile boolean active = true;
    /** Gets the exception of a failed scan (the recovered type of this slot is unknown). */
    public final Function1 settings;

    public BarcodeAnalyzer(Function1 lambdaWrapper, Function1 settings) {
        this.hostContext = lambdaWrapper;
        this.settings = settings;
        // 256 is Barcode.FORMAT_QR_CODE: only QR codes are looked for.
        BarcodeScannerOptions scannerOptions = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();
        this.detector = BarcodeScanning.getClient(scannerOptions);
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        // Skipped frames must still be closed, otherwise CameraX stops delivering new frames to
        // the analyzer.
        if (!this.active) {
            imageProxy.close();
            return;
        }
        final Image image = imageProxy.getImage();
        // A proxy without a backing media image cannot be scanned, so it is released and ignored.
        if (image == null) {
            imageProxy.close();
            return;
        }
        // The rotation lets ML Kit treat the frame as upright, so a code seen through a camera
        // rotated by 90 degrees still decodes.
        final int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
        InputImage imageFrame = InputImage.fromMediaImage(image, rotationDegrees);
        // The proxy stays open until the task completes because the InputImage wraps its media
        // image; the completion listener closes it after either success or failure.
        Task<List<Barcode>> successTask = this.detector.process(imageFrame);
        // The first code with a raw value is delivered once; after it the analyzer stops.
        successTask.addOnSuccessListener(barcodes -> {
                    for (Barcode barcode : barcodes) {
                        String rawValue = barcode.getRawValue();
                        // The active check is repeated here because several frames may be in
                        // flight, and a result arriving after another frame already delivered a
                        // value is dropped. Codes with a null raw value are passed over in favour
                        // of later ones in the same list.
                        if (rawValue != null && this.active) {
                            this.active = false;
                            this.hostContext.invoke(rawValue);
                            return;
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    // A failure leaves active untouched, so the next frame is scanned again after
                    // the exception is reported.
                    Log.e("QrCodeAnalyzer", "Barcode scanning failed", e);
                    this.settings.invoke(e);
                })
                .addOnCompleteListener(new CloseImageOnComplete(imageProxy));
    }
}
