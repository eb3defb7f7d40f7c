/*
 * Logs each call as two printer messages: the request before proceeding and the response after,
 * with all work skipped while MvvmHelper.enableLog is false. Request bodies are written into a
 * Buffer only when they are textual and neither duplex nor one-shot. Response bodies are read
 * through peekBody, capped at MAX_BODY_BYTES, which leaves the original stream for the caller.
 */
package cn.galritra.baseframe.net.interception

import cn.galritra.baseframe.base.MvvmHelper
import cn.galritra.baseframe.net.interception.logging.XLogDualFormatPrinter
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * OkHttp 日志拦截器：把每次请求与响应（行、头、文本类的 body）交给 [printer] 输出。
 * 在 MvvmHelper.init 的 enableLog 为 true 时记录。
 */
class LogInterceptor(
    private val printer: XLogDualFormatPrinter,
    private val level: Level,
) : Interceptor {

    enum class Level {
        /** 请求与响应的行、头和 body */
        ALL
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Checked on each call, so a change through MvvmHelper.init takes effect on the next
        // request.
        if (!MvvmHelper.enableLog) return chain.proceed(request)

        val body = request.body
        val requestLog = StringBuilder("--> ${request.method} ${request.url}\n").appendHeaders(request.headers)
        if (body != null && level == Level.ALL) {
            if (body.contentType().isText() && !body.isDuplex() && !body.isOneShot()) {
                val buffer = Buffer()
                body.writeTo(buffer)
                requestLog.append('\n').append(buffer.readUtf8())
            } else {
                requestLog.append("\n(${body.contentType()} body, ${body.contentLength()} bytes)")
            }
        }
        printer.print(requestLog.toString())

        val start = System.nanoTime()
        // Failures are logged and rethrown, so the caller still sees the original exception.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            printer.print("<-- HTTP FAILED ${request.url}: $e")
            throw e
        }
        // Measured around proceed only, so it covers the rest of the chain and the network; for
        // example, 1,500,000,000 ns becomes 1500 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val responseLog = StringBuilder("<-- ${response.code} ${response.message} ${request.url} (${tookMs}ms)\n")
            .appendHeaders(response.headers)
        val responseBody = response.body
        if (responseBody != null && level == Level.ALL) {
            if (responseBody.contentType().isText()) {
                responseLog.append('\n').append(response.peekBody(MAX_BODY_BYTES).string())
            } else {
                responseLog.append("\n(${responseBody.contentType()} body, ${responseBody.contentLength()} bytes)")
            }
        }
        printer.print(responseLog.toString())
        return response
    }

    private fun StringBuilder.appendHeaders(headers: Headers): StringBuilder {
        headers.forEach { (name, value) -> append(name).append(": ").append(value).append('\n') }
        return this
    }

    /** 没有类型或为文本、JSON、XML、表单时按文本记录 body */
    private fun MediaType?.isText(): Boolean = this == null || type == "text" ||
        subtype.contains("json") || subtype.contains("xml") || subtype == "x-www-form-urlencoded"

    private companion object {
        /**
         * 1 MiB; longer textual responses are truncated in the log only.
         */
        const val MAX_BODY_BYTES = 1024L * 1024L
    }
}
