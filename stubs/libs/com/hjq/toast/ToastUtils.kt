// Stand-in for the Toaster library's ToastUtils (com.hjq.toast); called members only.
package com.hjq.toast

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows a system [Toast] on the main thread from any thread. A new toast replaces the one still
 * showing. Without [init] the current application is used.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var application: Application? = null
    private var current: Toast? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(id: Int) {
        val context = context() ?: return
        show(context.getString(id))
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) showNow(text) else mainHandler.post { showNow(text) }
    }

    private fun showNow(text: CharSequence) {
        val context = context() ?: return
        current?.cancel()
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT).also { it.show() }
    }

    private fun context(): Context? = application ?: runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()?.also { application = it }
}
