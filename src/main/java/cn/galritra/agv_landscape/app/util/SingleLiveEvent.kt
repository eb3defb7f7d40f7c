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
    // One wrapper per owner and observer: the same observer may come again from a new owner (a popup
    // shown anew), as it could to a plain MutableLiveData through a fresh wrapper.
    private val wrappers = HashMap<Pair<LifecycleOwner?, Observer<in T>>, Observer<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(owner, observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(null, observer))
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // removeObservers(owner) passes the wrappers themselves.
        val mine = wrappers.filter { (key, wrapper) -> key.second === observer || wrapper === observer }
        wrappers.keys.removeAll(mine.keys)
        if (mine.isEmpty()) super.removeObserver(observer) else mine.values.forEach { super.removeObserver(it) }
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

    private fun wrap(owner: LifecycleOwner?, observer: Observer<in T>): Observer<in T> = wrappers.getOrPut(owner to observer) {
        Observer { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }
}
