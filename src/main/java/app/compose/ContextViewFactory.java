package app.compose;

import android.content.Context;

import androidx.camera.view.PreviewView;

import kotlin.jvm.functions.Function1;

/**
 * Factory that returns the PreviewView it was given instead of building a new view from the
 * context.
 */
public final class ContextViewFactory implements Function1 {
    public final int kind;
    public final PreviewView view;

    public ContextViewFactory(PreviewView cameraPreview, int kind) {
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
