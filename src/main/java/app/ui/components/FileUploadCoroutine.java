/*
 * Four coroutine bodies share this class, chosen by kind. Kind 0 logs the progress of an
 * individual photo upload from a UiResult. Kind 1 logs the hash code of the AppErrorViewModel in
 * use. Kind 2 answers whether the received value differs from pa.s0_2.START. Kind 3 locks a
 * q6.f_2, calls its V() and, when its X field is at least 2000, its X(), and turns an IOException
 * from either call into flags on that object. On every run, invoke first builds a fresh instance
 * through create and then runs invokeSuspend on that new instance.
 */
package app.ui.components;

import android.util.Log;

import app.checklist2.ErrorResult;
import app.checklist2.LoadingResult;
import app.checklist2.SuccessResult;
import app.checklist2.UiResult;

import java.io.IOException;

public final class FileUploadCoroutine extends t9.i_2 implements ba.e_2 {
    /**
     * Picks the body: 0, 1 and 2 each have their own case, and any other value runs the default
     * branch; create always passes 3 for that branch.
     */
    public final int kind;
    /**
     * Captured input. For kinds 0, 1 and the default branch it is set once in the constructor; for
     * kind 2, create overwrites it with the value passed to invoke.
     */
    public Object state;

    public FileUploadCoroutine(Object state, r9.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.state = state;
    }

    /**
     * Kind-2 constructor. state stays null here until create assigns it.
     */
    public FileUploadCoroutine(int arity, r9.c_2 continuation) {
        super(arity, continuation);
        this.kind = 2;
    }

    @Override
    public final r9.c_2 create(Object value, r9.c_2 continuation) {
        // Kinds other than 2 copy the captured state into the new instance and ignore value. Kind
        // 2 takes value as its state, so invoking with START produces Boolean false.
        switch (kind) {
            case 0:
                return new FileUploadCoroutine((app.checklist2.UiResult) state, continuation, 0);
            case 1:
                return new FileUploadCoroutine((app.viewmodel.AppErrorViewModel) state, continuation, 1);
            case 2: {
                FileUploadCoroutine coroutine = new FileUploadCoroutine(2, continuation);
                coroutine.state = value;
                return coroutine;
            }
            default:
                return new FileUploadCoroutine((q6.f_2) state, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int currentKind = kind;
        // Passed to invokeSuspend as its result argument. Kinds 0 and 1 then return this value
        // themselves and drop whatever invokeSuspend returned, including the null from kind 0's
        // last branch.
        Object unit = n9.v_2.a;
        switch (currentKind) {
            case 0: {
                FileUploadCoroutine coroutine = (FileUploadCoroutine) create((ma.b0_2) scope, (r9.c_2) continuation);
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                FileUploadCoroutine coroutine2 = (FileUploadCoroutine) create((ma.b0_2) scope, (r9.c_2) continuation);
                coroutine2.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((FileUploadCoroutine) create((pa.s0_2) scope, (r9.c_2) continuation)).invokeSuspend(unit);
            default:
                return ((FileUploadCoroutine) create((ma.b0_2) scope, (r9.c_2) continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                k8.c1_2.O(result);
                // A null UiResult matches none of the instanceof tests and reaches the normal
                // return. A non-null result of any other subtype goes to the branch that returns
                // null.
                UiResult uiResult = (UiResult) state;
                if (uiResult instanceof LoadingResult) {
                    // The int returned by each Log call is passed to t9.f_2.b and the result
                    // discarded.
                    t9.f_2.b(Log.d("FileUploadScreen", "Individual photo upload started..."));
                } else {
                    if (uiResult instanceof SuccessResult) {
                        t9.f_2.b(Log.d("FileUploadScreen", "Individual photo upload successful: " + ((SuccessResult) uiResult).data));
                    } else {
                        if (uiResult instanceof ErrorResult) {
                            t9.f_2.b(Log.e("FileUploadScreen", "Individual photo upload error: " + ((ErrorResult) uiResult).message));
                        } else if (uiResult != null) {
                            com.google.protobuf.b_2.a();
                            return null;
                        }
                    }
                }
                return n9.v_2.a;
            }
            case 1: {
                k8.c1_2.O(result);
                Log.d("GlobalErrorHandler", "Using AppErrorViewModel instance: " + ((app.viewmodel.AppErrorViewModel) state).hashCode());
                return n9.v_2.a;
            }
            case 2:
                k8.c1_2.O(result);
                // True for any value other than START, including a null state.
                return Boolean.valueOf((pa.s0_2) state != pa.s0_2.START);
            default: {
                k8.c1_2.O(result);
                q6.f_2 cache = (q6.f_2) state;
                // The test of a0 and b0 and every field write below happen while holding the
                // object's own monitor.
                synchronized (cache) {
                    // Work happens only when a0 is set and b0 is clear; otherwise the branch just
                    // returns.
                    if (cache.a0 && !cache.b0) {
                        // V() and X() may throw IOException without declaring it
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            cache.V();
                        } catch (IOException e) {
                            // A failure in V() is recorded in c0 instead of propagating, and the
                            // X() step below still runs.
                            cache.c0 = true;
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // X() runs only once the X field reaches 2000; for example, 1999 skips
                            // it and 2000 calls it.
                            if (cache.X >= 2000) {
                                cache.X();
                            }
                        } catch (IOException e) {
                            // On failure in X(), d0 is set and Y is replaced by a buffered sink
                            // over Okio's blackhole, which discards everything written to it.
                            cache.d0 = true;
                            cache.Y = okio.Okio.buffer(okio.Okio.blackhole());
                        }
                    }
                }
                return n9.v_2.a;
            }
        }
    }
}
