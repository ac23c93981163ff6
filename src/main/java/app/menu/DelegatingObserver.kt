/*
 * Wraps a one-argument function as a LiveData observer that hands each changed value straight to
 * it, exposing that function through FunctionAdapter so equality and hashing follow it.
 */
package app.menu

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DelegatingObserver(
    val delegate: (Any?) -> Unit,
    val variant: Int,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        delegate(value)
    }

    override fun getFunctionDelegate(): Function<*> = delegate

    // Observers wrapping the same function are treated as equal.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()

    override fun hashCode(): Int = delegate.hashCode()
}
