/*
 * The coroutines library finds this factory among others and keeps it according to its load
 * priority. It then calls `createDispatcher` to obtain the main dispatcher.
 */
package dispatcher;

import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Implements the coroutines main-dispatcher factory interface: a dispatcher on an asynchronous
 * handler of the main looper.
 */
public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {

    @Override
    public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
        // The list of other factories is ignored. Every call builds a new handler and a new
        // dispatcher.
        return HandlerDispatcherKt.from(MainLooperHandler.createHandler(Looper.getMainLooper()));
    }

    @Override
    public int getLoadPriority() {
        // This is half of `Integer.MAX_VALUE` (1073741823). The library keeps the factory with the
        // highest priority, so this one wins over any factory with a lower value.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public String hintOnError() {
        // This text is added to the error raised when the main dispatcher cannot be created.
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
