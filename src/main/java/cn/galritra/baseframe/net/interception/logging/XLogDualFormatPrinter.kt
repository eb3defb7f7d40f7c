/*
 * Sends the same message to logcat in chunks and to Logger's file, clipping each output
 * separately.
 */
package cn.galritra.baseframe.net.interception.logging

import android.util.Log
import cn.galritra.baseframe.util.Logger

/**
 * 网络日志的输出：同一条日志写 logcat（最多 [maxLogcatLength] 字符，分段输出）和日志文件
 * （最多 [maxFileLength] 字符）。
 */
class XLogDualFormatPrinter(
    private val tag: String,
    private val maxLogcatLength: Int,
    private val maxFileLength: Int,
) {
    /** logcat 单行上限约 4 KB，按此长度分段 */
    private val chunk = 3000

    fun print(message: String) {
        val logcat = message.clip(maxLogcatLength)
        var start = 0
        while (start < logcat.length) {
            // With chunk 3000, a 7000-char message prints as three lines of 3000, 3000 and 1000
            // chars.
            Log.d(tag, logcat.substring(start, minOf(logcat.length, start + chunk)))
            start += chunk
        }
        Logger.writeFile(Log.DEBUG, tag, message.clip(maxFileLength))
    }

    /**
     * For example, max 10 on a 15-char string gives the first 10 chars plus "…(5 more chars)".
     */
    private fun String.clip(max: Int) =
        if (length <= max) this else take(max) + "…(${length - max} more chars)"
}
