/*
 * Lazily creates one value per thread, chosen by kind: a Random, one of three US-locale date or
 * time formatters, or a handler wrapper bound to the calling thread's looper. Each thread gets its
 * own instance on its first get, so formatters and generators are not shared across threads.
 */
package random;

import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;

import handler.HandlerWrapper;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * {@link ThreadLocal} whose initial value depends on {@link #kind}: a {@link Random}, a date or time
 * formatter, or a handler wrapper for the current thread's looper.
 */
public final class PerThreadValue extends ThreadLocal {
    public final int kind;

    public PerThreadValue(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue()

    {
        switch (kind) {
            case 0: {
                return new Random();
            }
            case 1: {
                return new SimpleDateFormat("yyyy:MM:dd", Locale.US);
            }
            case 2: {
                return new SimpleDateFormat("HH:mm:ss", Locale.US);
            }
            case 3: {
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            }
            default: {
                HandlerWrapper wrapper;
                // The main thread reuses the app-wide main handler, and other looper threads get a
                // new wrapped Handler. Threads without a looper get null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    wrapper = AppUtils.getMainHandlerInstance();
                } else if (Looper.myLooper() != null) {
                    wrapper = new HandlerWrapper(new Handler(Looper.myLooper()));
                } else {
                    wrapper = null;
                }
                return wrapper;
            }
        }
    }
}
