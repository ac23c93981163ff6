/*
 * The constructor decides which half of this class works. The characteristics constructor stores
 * the Range returned for CONTROL_ZOOM_RATIO_RANGE, which g (upper bound) and c (lower bound) read.
 * The no-argument constructor stores a CloseGuard for open, warnIfOpen and close. i passes
 * CONTROL_ZOOM_RATIO and 1F to the builder, and a and f do nothing.
 */
package app.camera.util;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.CloseGuard;
import android.util.Range;

import camera.g_2;

import u.l1_2;

public final class ZoomController implements LeakGuard, l1_2 {
    /**
     * Holds either a Range or a CloseGuard; a method meant for the other kind throws
     * ClassCastException.
     */
    public final Object state;

    public ZoomController(v.n_2 characteristics) {
        state = (Range) characteristics.a(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    public ZoomController() {
        state = new CloseGuard();
    }

    @Override
    public void i(g_2 builder) {
        builder.f(CaptureRequest.CONTROL_ZOOM_RATIO, 1F);
    }

    @Override
    public float g() {
        return (Float) ((Range) state).getUpper();
    }

    @Override
    public float c() {
        return (Float) ((Range) state).getLower();
    }

    @Override
    public void a(TotalCaptureResult result) {

    }

    @Override
    public void f() {

    }

    @Override
    public void open(String closer) {
        ((CloseGuard) state).open(closer);
    }

    @Override
    public void warnIfOpen() {
        ((CloseGuard) state).warnIfOpen();
    }

    @Override
    public void close() {
        ((CloseGuard) state).close();
    }
}
