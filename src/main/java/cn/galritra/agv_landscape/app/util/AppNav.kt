package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * 页面跳转工具。
 */
object AppNav {

    /**
     * Starts [target] as the only activity: every activity of the task is finished, so back
     * leaves the app instead of returning to an earlier robot page.
     */
    fun clearAllAndStart(context: Context, target: Class<out Activity>) {
        val intent = Intent(context, target)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
