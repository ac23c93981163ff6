/*
 * Builds `Handler` objects that send asynchronous messages, which a looper's synchronization
 * barriers do not hold back. The dispatcher factory uses these handlers for the main thread. Class
 * initialisation also tries to build a `HandlerContext` on the main looper, and it catches any
 * failure so that step never makes loading the class throw.
 */
package dispatcher;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import kotlin.Result;

import kotlinx.coroutines.android.HandlerContext;

public abstract class MainLooperHandler {

    public static final int $stable;

    private static volatile Choreographer choreographer = null;

    static {
        $stable = 0;
        Object result;
        try {
            // Any throwable here is caught and stored as `Result.Failure`, which the next line
            // turns into null.
            result = new HandlerContext(createHandler(Looper.getMainLooper()), null);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        HandlerContext handler = (HandlerContext) (result instanceof Result.Failure ? null : result);
    }

    // Creates an asynchronous handler for the looper, falling back to a plain one.
    public static final Handler createHandler(Looper looper) {
        try {
            // From API 28 onward `Handler.createAsync` exists, and it is called through
            // reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                Class[] parameterTypes = {Looper.class};
                Object created = Handler.class.getDeclaredMethod("createAsync", parameterTypes).invoke(null, looper);
                return (Handler) created;
            }
            Constructor<Handler> constructor;
            // Below API 28, the three-argument constructor is looked up; `Boolean.TRUE` in its
            // last position asks for asynchronous messages. If that constructor is absent, a plain
            // `Handler` is returned instead.
            try {
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable thrown) {
            // Because `rethrow` declares a `RuntimeException` return, the call can be written as
            // `throw`, so the compiler sees the method end here. The original throwable, checked
            // or not, propagates unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so no `ClassCastException` occurs and checked
        // exceptions pass through as they are.
        throw (T) thrown;
    }
}
