/*
 * Computes a value on the first `getValue` call and caches it, with no locking or volatile access.
 * Under concurrent calls the initializer may run more than once, and threads may see different
 * results.
 */
package util;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements Lazy<Object>, Serializable {

    public Object value;

    public Function0<? extends Object> initializer;

    @Override
    public final Object getValue() {
        if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends Object> init = this.initializer;
            this.value = init.invoke();
            // Cleared after use so the captured objects can be collected. A throwing initializer
            // leaves both fields as they were, so the next call retries.
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public final String toString() {
        if (!isInitialized()) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
