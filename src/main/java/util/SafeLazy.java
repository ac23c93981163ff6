/*
 * Caches a computed value without locking. A thread that finds the value unset runs the
 * initializer and publishes its result with compare-and-set, so the first stored result wins and
 * later callers see it. The initializer can run on several threads at once; the losing threads
 * discard their results.
 */
package util;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements LazyHolder<Object>, Serializable {

    public static final LazyCompanion Companion = new LazyCompanion();
    public volatile functions.ComposeFunction0<? extends Object> initializer;

    // Looked up by name through VALUE_UPDATER, so the field keeps the name "b".
    public volatile Object b;

    /**
     * `newUpdater` requires `b` to be a volatile field of type `Object` declared in `SafeLazy`.
     */
    public static final AtomicReferenceFieldUpdater<SafeLazy, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");

    @Override
    public final Object getValue() {
        Object current = this.b;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (current != uninitializedValue) {
            return current;
        }
        functions.ComposeFunction0<? extends Object> init = this.initializer;
        // A null initializer means a winning thread has already cleared it, so the stored value is
        // read directly.
        if (init != null) {
            Object computed = init.invoke();
            // Retries the CAS only while the field still holds the marker. Once another thread has
            // stored a value, the loop exits and that value is returned below.
            do {
                if (VALUE_UPDATER.compareAndSet(this, uninitializedValue, computed)) {
                    this.initializer = null;
                    return computed;
                }
            } while (VALUE_UPDATER.get(this) == uninitializedValue);
        }
        return this.b;
    }

    @Override
    public final boolean isInitialized() {
        return this.b != UninitializedValue.INSTANCE;
    }

    public final String toString() {
        if (!isInitialized()) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
