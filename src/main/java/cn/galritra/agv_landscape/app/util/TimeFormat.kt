/*
 * Formats a count of seconds as hours, minutes and seconds.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import cn.galritra.agv_landscape.R

/**
 * 把秒数格式化为 时:分:秒（R.string.time_format_hms），小时数不封顶，例如 90061 → "25:01:01"。
 */
fun formatTimeHMS(context: Context, seconds: Long): String {
    // Negative counts are shown as zero.
    val total = seconds.coerceAtLeast(0)
    return context.getString(R.string.time_format_hms, total / 3600, total % 3600 / 60, total % 60)
}
