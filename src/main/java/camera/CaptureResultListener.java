/*
 * Reacts to each completed capture result by settling a waiting completer whose request has been
 * observed, with kind choosing the owner type. For kind 0 the owner is a Camera2Control, and the
 * result must carry an r1 tag that maps "Camera2CameraControl" to the current completer's hash.
 * For other kinds, the owner's completer in e is settled once the request's flash state agrees
 * with f. Every path returns false.
 */
package camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.k;

import d0.r1;

import u.i_2;
import u.j1_2;

public final class CaptureResultListener implements i_2 {
    public final int kind;
    public final Object owner;

    public CaptureResultListener(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean a(final TotalCaptureResult totalCaptureResult) {
        switch (this.kind) {
            default:
                final j1_2 torchControl = (j1_2) this.owner;
                if (torchControl.e != null) {
                    final Integer flashMode = totalCaptureResult.getRequest().get(CaptureRequest.FLASH_MODE);
                    // A missing flash mode counts as not equal to 2; for example a null mode with
                    // f false completes e, while mode 2 with f false keeps waiting.
                    if ((flashMode != null && flashMode == 2) == torchControl.f) {
                        torchControl.e.b(null);
                        torchControl.e = null;
                    }
                    return false;
                }
                return false;
            case 0:
                final Camera2Control camera2Control = (Camera2Control) this.owner;
                k completer = null;
                match: {
                    if (camera2Control.completer != null) {
                        final Object tag = totalCaptureResult.getRequest().getTag();
                        if (tag instanceof r1) {
                            final r1 bundle = (r1) tag;
                            // The request is tagged with the hash code of the completer that issued it.
                            final Integer id = (Integer) bundle.a.get("Camera2CameraControl");
                            if (id != null && id.equals(camera2Control.completer.hashCode())) {
                                completer = camera2Control.completer;
                                // The field is cleared before completing, so a later result
                                // carrying the same tag finds no completer to settle again.
                                camera2Control.completer = null;
                                break match;
                            }
                        }
                    }
                    completer = null;
                }
                if (completer != null) {
                    completer.b(null);
                    return false;
                }
                return false;
        }
    }
}
