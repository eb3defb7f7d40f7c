/*
 * Lets a plain Kotlin function be registered as a LiveData Observer, passing each changed value
 * straight to that function.
 */
package cn.galritra.agv_landscape.ui.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// SAM 包装器：把 Function1 适配为 Observer，并按所包装的函数比较相等性。
internal class LambdaObserver (private val function:(Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Two wrappers around the same function object compare equal, and hashCode matches this by
     * hashing that function.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
    override fun onChanged(value: Any?) {
        function(value)
    }
}
