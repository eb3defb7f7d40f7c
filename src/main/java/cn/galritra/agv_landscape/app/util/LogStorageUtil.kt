/*
 * Appends log lines to per-type daily files, first under the public Downloads folder and then, if
 * that fails, in app-private storage. storeNativeLog and storeFrontendLog only pick a subfolder
 * and a file prefix, then hand off to storeLog. storeLog looks up a cached external directory per
 * type and calls tryWrite. If that write fails, it clears the cache entry and writes under
 * getExternalFilesDir or filesDir instead. tryWrite rotates oversized files into timestamped .bak
 * copies and retries with numbered names.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.os.Environment
import android.util.Log
import cn.galritra.baseframe.BuildConfig
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志存储工具类
 *
 * 日志按天分文件存储，路径：`Download/NativeAGV/{NativeLog|FrontendLog}/aubostudio_{native|frontend}_*.log`，
 * 优先写入 Download，失败自动降级到私有目录。
 */
object LogStorageUtil {

    private const val TAG = "LogStorageUtil"
    private const val BASE_DIR = "NativeAGV"

    /**
     * Rotation threshold: 16 MiB in debug builds, 8 MiB in release. The size is checked before
     * appending, so a file can pass it by one message.
     */
    private val MAX_FILE_SIZE = if (BuildConfig.DEBUG) 16 * 1024 * 1024L else 8 * 1024 * 1024L

    // 复用 SimpleDateFormat，避免每次写入都新建
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    // 缓存每种类型对应的外部根目录（ROOT/NativeAGV/<typeDir>），不可写时缓存为 null
    private val downloadDirCache = mutableMapOf<String, File?>()

    /** 清除外部存储目录缓存 */
    fun clearDownloadDirCache() = downloadDirCache.clear()

    /** 存储 Native 层日志 */
    fun storeNativeLog(context: Context, msg: String) {
        storeLog("NativeLog", "native", msg, context)
    }

    /** 存储前端日志 */
    fun storeFrontendLog(context: Context, msg: String) {
        storeLog("FrontendLog", "frontend", msg, context)
    }

    private fun storeLog(typeDir: String, prefix: String, msg: String, context: Context) {
        // The yyyyMMdd date stamp starts a new file each day for each prefix.
        val fileName = "aubostudio_${prefix}_${dateFormat.format(Date())}.log"

        // 优先外部存储，失败或内容未写入则降级到私有目录
        val externalDir = downloadDirCache.getOrPut(typeDir) {
            // Any exception while resolving or creating the folder becomes null, so a missing
            // directory never throws out of storeLog.
            runCatching {
                @Suppress("DEPRECATION")
                val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .resolve("$BASE_DIR/$typeDir")
                if (!root.exists()) root.mkdirs()
                root
            }.getOrNull()
                // 目录无法创建或不可写时返回 null
                ?.takeIf { it.exists() && it.canWrite() }
        }

        val nativeWritten = externalDir?.let { tryWrite(it, fileName, msg) } ?: false
        // getOrPut treats a null value as absent, so storing null makes the next call resolve and
        // test the external directory again.
        if (!nativeWritten) downloadDirCache[typeDir] = null

        if (nativeWritten) return
        
        // 降级到私有目录：getExternalFilesDir → filesDir
        val fallbackRoot = context.getExternalFilesDir(null) ?: context.filesDir
        val fallbackDir = File(fallbackRoot, "$BASE_DIR/$typeDir").also { if (!it.exists()) it.mkdirs() }
        if (tryWrite(fallbackDir, fileName, msg)) {
            Log.i(TAG, "日志写入私有目录：${fallbackDir.absolutePath}/$fileName")
        } else {
            Log.e(TAG, "写入私有目录失败，丢弃日志：$msg")
        }
    }

    /**
     * 尝试写入日志，写入失败时改用带序号后缀的文件名，最多重试 5 次。
     *
     * @return true 表示内容已成功写入文件；false 表示所有重试均失败，调用方应降级到私有目录
     */
    private fun tryWrite(dir: File, nameWithSuffix: String, msg: String): Boolean {
        // Attempt 0 uses the given name. Attempts 1 to 5 add a suffix before the extension, e.g.
        // app.log becomes app_3.log.
        repeat(6) { attempt ->
            val fileName = if (attempt == 0) {
                nameWithSuffix
            } else {
                val dotIdx = nameWithSuffix.lastIndexOf('.')
                // dotIdx > 0 skips names that start with a dot, so those get the suffix at the
                // end.
                if (dotIdx > 0) {
                    "${nameWithSuffix.substring(0, dotIdx)}_${attempt}${nameWithSuffix.substring(dotIdx)}"
                } else {
                    "${nameWithSuffix}_${attempt}"
                }
            }

            val file = File(dir, fileName)

            try {
                when {
                    file.exists() -> {
                        if (file.length() > MAX_FILE_SIZE) {
                            // The oversized file becomes name_<millis>.bak, and an empty file is
                            // created in its place.
                            val bak = File(dir, "${file.nameWithoutExtension}_${System.currentTimeMillis()}.bak")
                            file.renameTo(bak)
                            file.createNewFile()
                        }
                    }
                    else -> file.createNewFile()
                }
                file.appendText(msg + System.lineSeparator())
                return true
            } catch (e: IOException) {
                Log.w(TAG, "写入日志失败（${dir.absolutePath}/$fileName）：${e.message}")
            }
        }
        // All six file names threw IOException, so storeLog falls back to the private directory.
        return false
    }

}
