package app.compose;

import android.content.Context;

import cameraview.CameraPreview;
import functions.ValueCallback;

/**
 * Factory that returns the CameraPreview it was given instead of building a new view from the
 * context.
 */
public final class ContextViewFactory implements ValueCallback {
    public final int kind;
    public final CameraPreview view;

    public ContextViewFactory(CameraPreview cameraPreview, int kind) {
        this.kind = kind;
        this.view = cameraPreview;
    }

    @Override
    public final Object invoke(Object contextObj) {
        int kind = this.kind;
        Context context = (Context) contextObj;
        // Both branches only null-check the context, so kind never changes the result.
        switch (kind) {
            case 0:
                context.getClass();
                break;
            default:
                context.getClass();
                break;
        }
        return this.view;
    }
}
