/*
 * Completion listener that closes the camera frame handed to a scan task, whether the task
 * succeeded or failed, so the frame is released only after scanning ends.
 */
package app.barcode;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CloseImageOnComplete implements OnCompleteListener {

    public final ImageProxy imageProxy;

    public CloseImageOnComplete(ImageProxy imageProxy) {
        this.imageProxy = imageProxy;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        task.getClass();
        this.imageProxy.close();
    }
}
