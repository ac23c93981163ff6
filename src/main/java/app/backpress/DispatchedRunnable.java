/*
 * Packs a deferred call into a Runnable: run switches on kind and casts target and payload to the
 * types that case expects, so each kind must be paired with matching objects or run throws
 * ClassCastException. The int field is a request code in cases 0 and 1, the argument to cancel in
 * case 2, the first argument to offer in case 3, a capture sequence id in case 4 and a camera
 * error code otherwise. Any kind other than 0 to 4, negative ones included, runs the camera-error
 * branch.
 */
package app.backpress;

import android.content.Intent;
import android.content.IntentSender;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

import capture.CaptureHolder;

import device.CameraStateHolder;

import forwarding.Forwarder;

import listeners.Action;
import listeners.ListenerEntry;

import requestcode.CallbackEntry;
import requestcode.RequestCodeRegistry;
import requestcode.ResultCallback;

public final class DispatchedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int requestCode;
    public final Object payload;

    public DispatchedRunnable(Object target, int requestCode, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    /**
     * Differs from the first constructor only in argument order and in requiring the payload to be
     * AutoCloseable.
     */
    public DispatchedRunnable(Object target, AutoCloseable payload, int requestCode, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Delivers the result to its registered callback, or keeps it as pending
                RequestCodeRegistry registry = (ComponentResultRegistry) target;
                Serializable value = (Serializable) ((g0.f_2) payload).b;
                // A request code with no key mapped does nothing, so results for unknown or
                // already cleared codes are dropped.
                String key = (String) registry.keyByCode.get(requestCode);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry) registry.entriesByKey.get(key);
                    ResultCallback callback = entry != null ? entry.callback : null;
                    // With no callback attached, the value is stored under its key in
                    // pendingResults and the key is taken out of pendingKeys.
                    if (callback == null) {
                        registry.pendingKeys.remove(key);
                        registry.pendingResults.put(key, value);
                    } else {
                        // Set removal returns true only once per key, so a second delivery for the
                        // same key does not reach the callback.
                        if (registry.registeredKeys.remove(key)) {
                            callback.onResult(value);
                        }
                    }
                }
                return;
            }
            case 1: {
                RequestCodeRegistry registry = (ComponentResultRegistry) target;
                IntentSender.SendIntentException e = (IntentSender.SendIntentException) payload;
                // The exception travels as an extra on an intent-sender request result and is
                // dispatched with result code 0, which is Activity.RESULT_CANCELED.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e);
                registry.dispatchResult(requestCode, 0, intent);
                return;
            }
            case 2: {
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) target;
                Action action = (Action) payload;
                // The copy-on-write set iterates over a snapshot, so listeners added or removed by
                // an action do not affect this pass.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) listeners) {
                    if (!entry.cancelled) {
                        // -1 means no cancel call; any other value goes to the entry's canceller
                        // before the entry is marked completed and its listener is invoked.
                        if (requestCode != -1) {
                            entry.canceller.cancel(requestCode);
                        }
                        entry.completed = true;
                        action.invoke(entry.listener);
                    }
                }
                return;
            }
            case 3: {
                Forwarder forwarder = (Forwarder) target;
                Object value = payload;
                forwarder.sink.offer(requestCode, value);
                return;
            }
            case 4: {
                CaptureHolder holder = (CaptureHolder) target;
                CameraCaptureSession session = (CameraCaptureSession) payload;
                CameraCaptureSession.CaptureCallback callback =
                        (CameraCaptureSession.CaptureCallback) holder.callback;
                callback.onCaptureSequenceAborted(session, requestCode);
                return;
            }
            default: {
                CameraStateHolder holder = (CameraStateHolder) target;
                CameraDevice device = (CameraDevice) payload;
                int errorCode = requestCode;
                CameraDevice.StateCallback callback = holder.callback;
                callback.onError(device, errorCode);
                return;
            }
        }
    }
}
