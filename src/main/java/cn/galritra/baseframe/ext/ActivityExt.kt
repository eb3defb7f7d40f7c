/*
 * Window and navigation helpers built on ActivityStack and the platform window APIs.
 * currentActivity reads the stack, and toStartActivity launches from it or from appContext. The
 * immersive, darkMode and navigation-bar overloads delegate to Activity.immersive or to the insets
 * controller's appearance flags. The top-level overloads that take an Activity argument carry
 * their own JvmName, because on the JVM an extension also takes its receiver as the first
 * parameter.
 */
package cn.galritra.baseframe.ext

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import cn.galritra.baseframe.base.ActivityStack
import cn.galritra.baseframe.base.appContext

/** 当前（最近在前台、未在结束的）Activity，没有时为 null */
@get:JvmName("currentActivityOrNull")
val currentActivity: Activity?
    get() = ActivityStack.top()

/** 同 [currentActivity] */
fun getCurrentActivity(): Activity? = ActivityStack.top()

/** 结束所有 Activity */
fun finishAllActivity() = ActivityStack.finishAll()

/**
 * 启动 Activity：从 [currentActivity] 启动，没有时从应用 Context 以新任务启动。
 */
fun toStartActivity(clazz: Class<*>, bundle: Bundle? = null) {
    // Without a live activity the launch falls back to appContext, which needs
    // FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
    val context = currentActivity ?: appContext
    val intent = Intent(context, clazz)
    bundle?.let { intent.putExtras(it) }
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * 沉浸式状态栏：内容延伸到状态栏下，状态栏为 [color]（0 为透明）；
 * [darkMode] 非 null 时设置状态栏图标是否用深色。
 */
fun Activity.immersive(color: Int = 0, darkMode: Boolean? = null) {
    // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets statusBarColor
    // take effect, and the layout flags let content draw under the status bar.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.statusBarColor = color
    darkMode?.let { this.darkMode(it) }
}

/** 同 [immersive]，[isDarkFont] 为状态栏图标是否用深色 */
@JvmName("immersiveDarkFont")
fun Activity.immersive(color: Int, isDarkFont: Boolean) = immersive(color, darkMode = isDarkFont)

/** 同 [immersive]，[lightBar] 为浅色状态栏（深色图标） */
fun immersive(activity: Activity, color: Int, lightBar: Boolean) = activity.immersive(color, darkMode = lightBar)

/** 沉浸式状态栏，并给标题栏 [view] 加上状态栏高度的顶部内边距，使其内容位于状态栏之下 */
fun immersive(activity: Activity, view: View, darkMode: Boolean) {
    activity.immersive(0, darkMode = darkMode)
    // The original top padding is captured once, so each inset pass adds the status bar height to
    // it; for example, 8px padding plus a 24px bar gives 32px rather than a growing sum.
    val top = view.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.setPadding(v.paddingLeft, top + statusBar, v.paddingRight, v.paddingBottom)
        insets
    }
    // Asks for an insets pass so the padding is applied even if insets were already dispatched.
    ViewCompat.requestApplyInsets(view)
}

/** Fragment 所在 Activity 的沉浸式状态栏 */
fun Fragment.immersive(color: Int = 0, darkMode: Boolean? = null) {
    activity?.immersive(color, darkMode)
}

/** 状态栏图标是否用深色（用于浅色状态栏） */
fun Activity.darkMode(darkMode: Boolean = true) {
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkMode
}

/** 同 [Activity.darkMode] */
@JvmName("darkModeOf")
fun darkMode(activity: Activity, darkMode: Boolean) = activity.darkMode(darkMode)

/** 导航栏图标是否用深色 */
fun Activity.setNavigationBar(darkIcon: Boolean) {
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = darkIcon
}

/** 同 [Activity.setNavigationBar] */
@JvmName("setNavigationBarOf")
fun setNavigationBar(activity: Activity, darkIcon: Boolean) = activity.setNavigationBar(darkIcon)

/** 弹出只有确定按钮的提示框 */
fun Activity.showDialogMessage(message: String) {
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
