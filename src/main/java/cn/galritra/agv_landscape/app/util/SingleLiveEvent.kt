package cn.galritra.agv_landscape.app.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一次性事件 LiveData：每次赋值只投递一次，重新订阅（如页面重建）不会收到旧值。
 *
 * With several observers only the first one to run receives a value. Observers are wrapped, so
 * removeObserver takes the observer that was passed to observe / observeForever.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        // removeObservers(owner) passes the wrappers themselves.
        if (wrapper === observer) wrappers.values.removeAll { it === observer }
        super.removeObserver(wrapper)
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** 无数据的事件 */
    @MainThread
    fun call() {
        value = null
    }

    private fun wrap(observer: Observer<in T>): Observer<in T> = wrappers.getOrPut(observer) {
        Observer { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }
}
