/*
 * Registers one ActivityLifecycleCallbacks object that logs every lifecycle step as
 * "SimpleName@identityHash step" through Logger.i. The same object counts started activities to
 * log foreground and background changes. It also stamps creation and resume times so onPause and
 * onDestroy can append elapsed milliseconds. Both options only change what is logged, not what is
 * tracked.
 */
package cn.galritra.baseframe.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.IdentityHashMap

/**
 * 通过 ActivityLifecycleCallbacks 把每个 Activity 的生命周期写入 [Logger]。
 */
object LifecycleLogging {

    private const val TAG = "Lifecycle"

    /**
     * @param enableVisibilityGate 记录应用进入前台 / 退到后台（第一个 Activity 可见、最后一个不可见）
     * @param enableWallClockDuration onPause / onDestroy 时附带本次前台时长与 Activity 存活时长（墙钟毫秒）
     */
    @JvmStatic
    fun install(
        application: Application,
        enableVisibilityGate: Boolean,
        enableWallClockDuration: Boolean,
    ) {
        application.registerActivityLifecycleCallbacks(
            Callbacks(enableVisibilityGate, enableWallClockDuration)
        )
    }

    private class Callbacks(
        private val visibilityGate: Boolean,
        private val wallClock: Boolean,
    ) : Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities started but not yet stopped: the move from 0 to 1 is the foreground
         * edge and from 1 to 0 the background edge. For example, two activities give 0→1 (logged),
         * 1→2, 2→1, 1→0 (logged).
         */
        private var startedCount = 0
        /**
         * Keyed by identity rather than equals, so each activity instance has its own entry;
         * entries are removed when read or on destroy, so no destroyed activity stays referenced.
         */
        private val createdAt = IdentityHashMap<Activity, Long>()
        private val resumedAt = IdentityHashMap<Activity, Long>()

        private fun log(activity: Activity, step: String, extra: String = "") {
            Logger.i(TAG, "${activity.javaClass.simpleName}@${System.identityHashCode(activity)} $step$extra")
        }

        /**
         * Removes the start time even when wall-clock output is off; a missing start, such as a
         * pause with no recorded resume, yields no suffix, otherwise e.g. ", resumed=1234ms".
         */
        private fun since(map: MutableMap<Activity, Long>, activity: Activity, label: String): String {
            val start = map.remove(activity) ?: return ""
            return if (wallClock) ", $label=${System.currentTimeMillis() - start}ms" else ""
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdAt[activity] = System.currentTimeMillis()
            log(activity, "onCreate", if (savedInstanceState != null) " (restored)" else "")
        }

        override fun onActivityStarted(activity: Activity) {
            log(activity, "onStart")
            if (startedCount++ == 0 && visibilityGate) Logger.i(TAG, "app -> foreground")
        }

        override fun onActivityResumed(activity: Activity) {
            resumedAt[activity] = System.currentTimeMillis()
            log(activity, "onResume")
        }

        override fun onActivityPaused(activity: Activity) {
            log(activity, "onPause", since(resumedAt, activity, "resumed"))
        }

        override fun onActivityStopped(activity: Activity) {
            log(activity, "onStop")
            // The startedCount > 0 test keeps a stop without a matching start from driving the
            // count below zero.
            if (startedCount > 0 && --startedCount == 0 && visibilityGate) Logger.i(TAG, "app -> background")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            resumedAt.remove(activity)
            log(activity, "onDestroy", since(createdAt, activity, "alive"))
        }
    }
}
