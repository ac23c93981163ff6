// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.core;

/** Base of the use cases; bound is set by ProcessCameraProvider.bindToLifecycle. */
public abstract class UseCase {
    volatile boolean bound;

    public boolean isBound() {
        return bound;
    }

    public static void setBound(UseCase useCase, boolean bound) {
        useCase.bound = bound;
    }
}
