/*
 * Holds one immutable set of state callbacks in the volatile default. Builder.commit replaces that
 * default, and register wraps a view using the instance it is called on. A view registered before
 * commit therefore keeps the configuration that was current when it was registered.
 */
package cn.galritra.baseframe.loadsir.core

import android.view.View
import cn.galritra.baseframe.loadsir.callback.Callback

/**
 * 页面状态的全局配置：启动时用 [beginBuilder] … [Builder.commit] 设置各状态的 [Callback]，
 * 页面用 [register] 得到切换状态的 [LoadService]。
 */
class LoadSir private constructor(
    internal val loadingCallback: Callback?,
    internal val emptyCallback: Callback?,
    internal val errorCallback: Callback?,
    internal val defaultCallback: Class<out Callback>?,
) {

    /** 用 LoadService 包住 [target]，之后可在它上面显示各状态。 */
    fun register(target: View): LoadService = LoadService(target, this)

    class Builder internal constructor() {
        private var loading: Callback? = null
        private var empty: Callback? = null
        private var error: Callback? = null
        private var defaultCallback: Class<out Callback>? = null

        fun setLoadingCallBack(callback: Callback) = apply { loading = callback }

        fun setEmptyCallBack(callback: Callback) = apply { empty = callback }

        fun setErrorCallBack(callback: Callback) = apply { error = callback }

        /** 注册时先显示的状态 */
        fun setDefaultCallback(callback: Class<out Callback>) = apply { defaultCallback = callback }

        /** 设为全局配置 */
        fun commit() {
            // Unset states stay null, and LoadService then shows only the content for them.
            default = LoadSir(loading, empty, error, defaultCallback)
        }
    }

    companion object {
        /**
         * Volatile so a commit on one thread is seen by getDefault on another.
         */
        @Volatile
        private var default = LoadSir(null, null, null, null)

        @JvmStatic
        fun beginBuilder(): Builder = Builder()

        @JvmStatic
        fun getDefault(): LoadSir = default
    }
}
