// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The process-wide camera provider: binding marks the use cases bound (so they can capture). */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> boundUseCases = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            UseCase.setBound(useCase, true);
        }
        boundUseCases.addAll(Arrays.asList(useCases));
        return new Camera() {
        };
    }

    public synchronized void unbindAll() {
        for (UseCase useCase : boundUseCases) {
            UseCase.setBound(useCase, false);
        }
        boundUseCases.clear();
    }

    public synchronized boolean isBound(UseCase useCase) {
        return boundUseCases.contains(useCase);
    }
}
