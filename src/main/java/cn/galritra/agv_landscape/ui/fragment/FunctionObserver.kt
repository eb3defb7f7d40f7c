package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to Observer.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Two observers are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    /**
     * Hashes the function so equal observers share a hash code.
     */
    override fun hashCode(): Int = function.hashCode()
}
