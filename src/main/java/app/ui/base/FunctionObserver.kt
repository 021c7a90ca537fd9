/*
 * Wraps a one-argument function as a LiveData Observer and passes each value to it. Equality and
 * hash follow the wrapped function, so two wrappers of one function count as the same observer.
 */
package app.ui.base

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val function: Function<*>
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        (function as Function1<T, Unit>).invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter) &&
                function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
