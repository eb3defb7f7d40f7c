// Stand-in for the RxHttp library (rxhttp): the await and download extensions; called members only.
package rxhttp

import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.CallAwait
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SmartParser

/** The Java type of [T], generic arguments included. */
@PublishedApi
internal inline fun <reified T> javaTypeOf(): Type = object : TypeToken<T>() {}.type

/** Sends the request when awaited and turns the response into [T] with [parser]. */
fun <T> CallFactory.toAwait(parser: Parser<T>): Await<T> = CallAwait(this, parser)

/** Sends the request when awaited and reads the whole body as [T] (a String as is, else JSON). */
inline fun <reified T> CallFactory.toAwait(): Await<T> = toAwait(SmartParser<T>(javaTypeOf<T>()))

/**
 * Downloads the response body to [destPath] when collected and emits that path once done.
 * With [append] an existing file is resumed through a Range request; the bytes are appended only
 * when the server answers with a Content-Range.
 */
fun CallFactory.toDownloadFlow(destPath: String, append: Boolean = false): DownloadFlow =
    DownloadFlow(this, destPath, append)

/**
 * The flow returned by [toDownloadFlow]; [onProgress] gets the progress while the body is written.
 */
class DownloadFlow internal constructor(
    private val factory: CallFactory,
    private val destPath: String,
    private val append: Boolean,
    private val progress: (suspend (Progress) -> Unit)? = null
) : Flow<String> by download(factory, destPath, append, progress) {

    fun onProgress(block: suspend (Progress) -> Unit): Flow<String> =
        DownloadFlow(factory, destPath, append, block)
}

private fun download(
    factory: CallFactory,
    destPath: String,
    append: Boolean,
    progress: (suspend (Progress) -> Unit)?
): Flow<String> = flow {
    val file = File(destPath)
    val offset = if (append && file.exists()) file.length() else 0L
    val call = factory.newCall(if (offset > 0) mapOf("Range" to "bytes=$offset-") else emptyMap())
    call.execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${response.request.url}")
        val body = response.body ?: throw IOException("empty body for ${response.request.url}")
        val resumed = offset > 0 && response.header("Content-Range") != null
        val start = if (resumed) offset else 0L
        val total = body.contentLength().let { if (it >= 0) it + start else -1L }
        file.parentFile?.mkdirs()
        val begin = System.currentTimeMillis()
        var done = start
        var lastReport = 0L
        var lastPercent = -1
        FileOutputStream(file, resumed).use { out ->
            body.byteStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    currentCoroutineContext().ensureActive()
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    if (progress != null) {
                        val now = System.currentTimeMillis()
                        val p = Progress(done, total, speed(done - start, now - begin))
                        if (p.progress != lastPercent || now - lastReport >= 200) {
                            lastPercent = p.progress
                            lastReport = now
                            progress(p)
                        }
                    }
                }
            }
        }
        if (progress != null && lastPercent != 100) {
            progress(Progress(done, if (total < 0) done else total, speed(done - start, System.currentTimeMillis() - begin)))
        }
    }
    emit(destPath)
}.flowOn(Dispatchers.IO)

private fun speed(bytes: Long, millis: Long): Long = if (millis <= 0) bytes else bytes * 1000 / millis
