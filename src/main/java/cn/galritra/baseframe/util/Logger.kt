/*
 * Sends every message to logcat at once and, after init has chosen a directory, queues a
 * timestamped line for one daemon thread that appends it to a per-day file, moving to a numbered
 * file once the current one reaches 16 MiB. Messages logged before init reach logcat only. If
 * writing to the chosen directory fails, the writer thread switches logDir to the private fallback
 * for all later lines.
 */
package cn.galritra.baseframe.util

import android.content.Context
import android.os.Environment
import android.util.Log
import android.webkit.ConsoleMessage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 应用日志：写 logcat，[init] 之后同时按天追加到日志文件。
 *
 * 日志目录为 `Download/NativeAGV/log`（日志导出读取此目录），不可写时降级到应用私有目录。
 * 文件写入在单独线程上按调用顺序进行。
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"
    private const val BASE_DIR = "NativeAGV/log"

    /** 单个日志文件的上限，超过后换用带序号的新文件。 */
    private const val MAX_FILE_SIZE = 16 * 1024 * 1024L

    /**
     * A single thread runs every file write, so lines land in submission order and the
     * SimpleDateFormat fields below, which are not thread-safe, are only used there; as a daemon
     * it does not keep the process alive.
     */
    private val writer = Executors.newSingleThreadExecutor { Thread(it, "Logger-file").apply { isDaemon = true } }
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Volatile because callers read it on any thread while the writer thread may replace it with
     * the fallback.
     */
    @Volatile
    private var logDir: File? = null

    /** 公共目录写入失败时改用的私有目录 */
    private var fallbackDir: File? = null

    /** 选定日志目录；之后的日志也写入文件。 */
    @JvmStatic
    fun init(context: Context) {
        @Suppress("DEPRECATION")
        val download = runCatching {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BASE_DIR)
        }.getOrNull()
        val fallback = File(context.getExternalFilesDir(null) ?: context.filesDir, BASE_DIR)
        fallbackDir = fallback
        // Takes the first candidate that was just created or already exists as a writable
        // directory; if neither qualifies, logDir stays null and only logcat is written.
        logDir = listOfNotNull(download, fallback).firstOrNull { it.mkdirs() || it.isDirectory && it.canWrite() }
    }

    /** 日志目录，[init] 之前为 null。 */
    @JvmStatic
    fun getLogDir(): File? = logDir

    /** WebView 控制台消息，按其级别记录。 */
    @JvmStatic
    fun console(message: ConsoleMessage) {
        val text = "${message.message()} (${message.sourceId()}:${message.lineNumber()})"
        when (message.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> e("WebConsole", text)
            ConsoleMessage.MessageLevel.WARNING -> w("WebConsole", text)
            else -> i("WebConsole", text)
        }
    }

    @JvmStatic
    fun d(msg: String) = log(Log.DEBUG, DEFAULT_TAG, msg, null)

    @JvmStatic
    fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun i(msg: String) = log(Log.INFO, DEFAULT_TAG, msg, null)

    @JvmStatic
    fun i(tag: String, msg: String) = log(Log.INFO, tag, msg, null)

    @JvmStatic
    fun w(msg: String) = log(Log.WARN, DEFAULT_TAG, msg, null)

    @JvmStatic
    fun w(tag: String, msg: String) = log(Log.WARN, tag, msg, null)

    @JvmStatic
    fun e(msg: String) = log(Log.ERROR, DEFAULT_TAG, msg, null)

    @JvmStatic
    fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun e(msg: String, t: Throwable) = log(Log.ERROR, DEFAULT_TAG, msg, t)

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable) = log(Log.ERROR, tag, msg, t)

    private fun log(priority: Int, tag: String, msg: String, t: Throwable?) {
        val text = if (t == null) msg else msg + '\n' + Log.getStackTraceString(t)
        Log.println(priority, tag, text)
        writeFile(priority, tag, text)
    }

    /** 只写文件（不写 logcat）；[init] 之前什么也不做。 */
    internal fun writeFile(priority: Int, tag: String, text: String) {
        val dir = logDir ?: return
        // The time is taken on the caller's thread before queuing, so the stamp and the day file
        // reflect when the message was logged, not when the writer got to it.
        val now = Date()
        // The priority is used as an index into the letter string; a value beyond its end is
        // written as '?'.
        val level = "??VDIWEA".getOrElse(priority) { '?' }
        writer.execute {
            val line = "${timeFormat.format(now)} $level/$tag: $text\n"
            val day = dayFormat.format(now)
            runCatching { currentFile(dir, day).appendText(line) }.onFailure {
                Log.w(DEFAULT_TAG, "write log file failed: ${it.message}")
                // 公共目录不可写（如分区存储）时改用私有目录
                val fallback = fallbackDir
                // The dir != fallback test means a failure inside the fallback itself is only
                // reported to logcat; otherwise the failed line is written once more to the
                // fallback and later writes go there.
                if (fallback != null && dir != fallback && (fallback.mkdirs() || fallback.isDirectory)) {
                    logDir = fallback
                    runCatching { currentFile(fallback, day).appendText(line) }
                }
            }
        }
    }

    /** 当天的日志文件：app_yyyyMMdd.log，写满后为 app_yyyyMMdd_1.log、_2 …… */
    private fun currentFile(dir: File, day: String): File {
        var index = 0
        while (true) {
            val name = if (index == 0) "app_$day.log" else "app_${day}_$index.log"
            val file = File(dir, name)
            // Size is checked before appending, so a file just under the limit can end slightly
            // above it; with app_<day>.log and app_<day>_1.log both full, the loop returns
            // app_<day>_2.log.
            if (!file.exists() || file.length() < MAX_FILE_SIZE) return file
            index++
        }
    }
}
