/*
 * Computes a value on first use and caches it. Double-checked locking ensures the initializer
 * completes only once, even when several threads ask at the same time.
 */
package util;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class ItemMapperHolder implements Lazy<Object>, Serializable {

    /**
     * Volatile, so the unlocked fast-path read in `getValue` sees a value fully published by
     * another thread.
     */
    public volatile Object value;

    public Function0<? extends Object> initializer;

    public final Object lock;

    public ItemMapperHolder(Function0<? extends Object> initializer) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // The holder locks on itself.
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object result;
        Object current = this.value;
        UNINITIALIZED_VALUE uninitializedValue = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitializedValue) {
            return current;
        }
        synchronized (this.lock) {
            result = this.value;
            // This is the second check, made inside the lock. A thread that waited while another
            // initialised finds the value already set and does not run the initializer again. If
            // the initializer throws, the value stays uninitialised and the next call retries.
            if (result == uninitializedValue) {
                Function0<? extends Object> init = this.initializer;
                result = init.invoke();
                this.value = result;
                // Dropping the initializer releases whatever it captured.
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public final String toString() {
        // Checking the state first means `toString` never triggers initialisation.
        if (!isInitialized()) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
