package util;

import java.io.Serializable;

public final class ItemMapperHolder implements LazyHolder<Object>, Serializable {

    public volatile Object value;

    public functions.ComposeFunction0<? extends Object> initializer;

    public final Object lock;

    public ItemMapperHolder(functions.ComposeFunction0<? extends Object> initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object result;
        Object current = this.value;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (current != uninitializedValue) {
            return current;
        }
        // The volatile read above avoids locking once set; the recheck under the lock makes the
        // initializer run at most once.
        synchronized (this.lock) {
            result = this.value;
            if (result == uninitializedValue) {
                functions.ComposeFunction0<? extends Object> init = this.initializer;
                result = init.invoke();
                this.value = result;
                // The initializer is dropped only after the value is stored, so later calls never
                // reach it.
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    public final String toString() {
        if (!isInitialized()) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
