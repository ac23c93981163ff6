package app.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import animation.HomeViewModel;
import app.animation.LambdaWrapper;

import camera.ImageAnalyzer;
import camera.WorkManagerHelper;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_barcode.zzui;
import com.google.android.gms.internal.mlkit_vision_common.zzms;
import com.google.android.gms.internal.mlkit_vision_common.zzmu;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import converters.GsonConverters;

import detector.BarcodeDetector;
import detector.DetectorHandle;
import detector.ItemRemoveHandler;
import detector.ModelFlags;

import errors.DetectorException;

import frame.ImageFrame;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import scanner.ScannerOptions;

import sdk.Companion;

import vision.DetectTask;

/**
 * Feeds camera frames to the barcode detector. Results and errors go to listeners, and the frame
 * is closed when the task completes.
 */
public final class BarcodeAnalyzer implements ImageAnalyzer {
    public final BarcodeDetector detector;
    public final LambdaWrapper hostContext;
    /**
     * Volatile so a change from another thread is seen by the analysis thread. While false, each
     * frame is closed at once and never analyzed.
     */
    public volatile boolean active = true;
    public final HomeViewModel settings;

    public BarcodeAnalyzer(LambdaWrapper lambdaWrapper, HomeViewModel settings) {
        this.hostContext = lambdaWrapper;
        this.settings = settings;
        ScannerOptions scannerOptions = new ScannerOptions(256);
        Preconditions.checkNotNull(scannerOptions, "You must provide a valid BarcodeScannerOptions.");
        Object handlerObject = Companion.getInstance().get(ItemRemoveHandler.class);
        handlerObject.getClass();
        ItemRemoveHandler handler = (ItemRemoveHandler) handlerObject;
        this.detector = new BarcodeDetector(scannerOptions, (DetectorHandle) handler.detectorHandles.get(scannerOptions), (Executor) handler.executorProvider.executor.get(), zzui.zzb(true != ModelFlags.isBundled() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning"));
    }

    @Override
    public final void analyze(WorkManagerHelper imageProxy) {
        if (!this.active) {
            imageProxy.close();
            return;
        }
        final Image image = imageProxy.image.getImage();
        // The proxy may hold no image. Close it so the camera can deliver the next frame.
        if (image == null) {
            imageProxy.close();
            return;
        }
        final int rotationDegrees = imageProxy.imageInfo.getRotationDegrees();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        Preconditions.checkNotNull(image, "Please provide a valid image");
        ImageFrame.validateRotation(rotationDegrees);
        // 256 and 35 are the platform format codes for JPEG and YUV_420_888. Any other format
        // fails here before conversion.
        Preconditions.checkArgument(image.getFormat() == 256 || image.getFormat() == 35, "Only JPEG and YUV_420_888 are supported now");
        ImageFrame imageFrame = null;
        int limit;
        if (image.getFormat() == 256) {
            // For JPEG, the byte count is the size of the encoded buffer, not the pixel count.
            limit = image.getPlanes()[0].getBuffer().limit();
            Preconditions.checkArgument(image.getFormat() == 256, "Only JPEG is supported now");
            Image.Plane[] planes = image.getPlanes();
            if (planes != null && planes.length == 1) {
                ByteBuffer buffer = planes[0].getBuffer();
                // Rewind so the whole buffer is read from the start, whatever an earlier reader
                // left as its position.
                buffer.rewind();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The bitmap frame is built without a rotation value, so rotation is applied to
                // the pixels here.
                if (rotationDegrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                } else {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                }
                imageFrame = new ImageFrame(bitmap);
            } else {
                okhttp3.internal.http2.a_2.i("Unexpected image format, JPEG should have exactly 1 image plane");
                return;
            }
        } else {
            // Rewind every plane so the detector reads each buffer from its start.
            for (Image.Plane plane : image.getPlanes()) {
                if (plane.getBuffer() != null) {
                    plane.getBuffer().rewind();
                }
            }
            imageFrame = new ImageFrame(image, image.getWidth(), image.getHeight(), rotationDegrees);
            // YUV 4:2:0 size is estimated from the luma plane plus half again for chroma. A
            // 640x480 Y plane of 307200 bytes gives 460800.
            limit = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
        }
        final int format = image.getFormat();
        final int height2 = image.getHeight();
        final int width2 = image.getWidth();
        // The start time taken before conversion is logged with format, size, byte count and
        // rotation.
        zzmu.zza(zzms.zzb("vision-common"), format, 5, elapsedRealtime, height2, width2, limit, rotationDegrees);
        BarcodeDetector barcodeDetector = this.detector;
        Task task;
        // Detection only runs on an open detector and frames of at least 32x32.
        synchronized (barcodeDetector) {
            // Holding the detector's lock keeps the closed check and the scheduling together as
            // one step.
            Preconditions.checkNotNull(imageFrame, "InputImage can not be null");
            // A closed detector or an undersized frame yields a failed task instead of throwing,
            // so the failure listener and the close still run.
            if (barcodeDetector.closed.get()) {
                task = Tasks.forException(new DetectorException("This detector is already closed!", 14));
            } else if (imageFrame.width >= 32 && imageFrame.height >= 32) {
                task = barcodeDetector.taskQueue.schedule(barcodeDetector.executor, new DetectTask(barcodeDetector, imageFrame), barcodeDetector.cancellationTokenSource.getToken());
            } else {
                task = Tasks.forException(new DetectorException("InputImage width and height should be at least 32!", 3));
            }
        }
        // These are the frame's dimensions, which for JPEG are after rotation. Results are
        // converted against them.
        int frameWidth = imageFrame.width;
        int frameHeight = imageFrame.height;
        Task successTask = task.onSuccessTask(new GsonConverters(barcodeDetector, frameWidth, frameHeight));
        LambdaWrapper resultHandler = new LambdaWrapper(10, this, imageProxy);
        successTask.addOnSuccessListener(new com.google.firebase.firestore.core.f_2(resultHandler, 1))
                .addOnFailureListener(new com.google.firebase.firestore.core.g_2(this, 1))
                .addOnCompleteListener(new CloseImageOnComplete(imageProxy));
    }
}
