/*
 * Initialisation keeps global state: MvvmHelper.init sets appContext and enableLog, and
 * ActivityStack registers for lifecycle callbacks on that Application. ActivityStack keeps
 * activities in creation order and moves an activity to the end when it resumes, so top() returns
 * the most recently resumed one that is not finishing.
 */
package cn.galritra.baseframe.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hjq.toast.ToastUtils

/** Application，由 [MvvmHelper.init] 设置。 */
lateinit var appContext: Application
    private set

/**
 * 框架初始化：保存 Application、记录 Activity 栈、初始化 Toast。
 */
object MvvmHelper {

    /** 是否输出框架的网络请求日志（LogInterceptor） */
    @JvmStatic
    var enableLog: Boolean = false
        private set

    @JvmStatic
    fun init(application: Application, enableLog: Boolean = false) {
        appContext = application
        this.enableLog = enableLog
        // Calling init again unregisters the previous Application's callbacks and clears the list,
        // so the callbacks are not registered twice.
        ActivityStack.reset(application)
        ToastUtils.init(application)
    }
}

/**
 * 已创建、尚未销毁的 Activity，最近创建或回到前台的在最后。
 */
internal object ActivityStack : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()
    private var application: Application? = null

    fun reset(app: Application) {
        application?.unregisterActivityLifecycleCallbacks(this)
        synchronized(activities) { activities.clear() }
        application = app
        app.registerActivityLifecycleCallbacks(this)
    }

    /** 最近在前台且未在结束的 Activity */
    fun top(): Activity? = synchronized(activities) { activities.lastOrNull { !it.isFinishing } }

    fun finishAll() {
        // Copies under the lock and finishes outside it, so lifecycle callbacks that change the
        // list do not disturb the loop.
        synchronized(activities) { activities.toList() }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        synchronized(activities) {
            // Only activities already tracked are moved; one resumed without a create callback,
            // such as one created before init, is not added.
            if (activities.remove(activity)) activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
