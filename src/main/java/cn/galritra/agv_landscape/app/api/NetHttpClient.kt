/*
 * Prepares the shared OkHttp setup: a cookie store under the external cache directory, 15-second
 * connect, read and write timeouts, a logging interceptor, and then one that rewrites any non-200
 * status to 200. The builder is returned unbuilt, so callers can add more settings before calling
 * build().
 */
package cn.galritra.agv_landscape.app.api

import cn.galritra.baseframe.base.appContext
import cn.galritra.baseframe.net.interception.LogInterceptor
import cn.galritra.baseframe.net.interception.logging.XLogDualFormatPrinter
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import rxhttp.wrapper.cookie.CookieStore

/**
 *
 *  =================================================================================================
 *
 *  Title:  网络请求 请求对象 需要全用这个client
 */
object NetHttpClient {
    fun getDefaultOkHttpClient(): OkHttpClient.Builder{
        val  builder= OkHttpClient.Builder()
            .cookieJar(CookieStore(File(appContext.externalCacheDir, "RxHttpCookie")))
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .addInterceptor(LogInterceptor(XLogDualFormatPrinter("http", 65536, 524288), LogInterceptor.Level.ALL))

        // 强制将非 200 的响应码改为 200
        builder.addInterceptor(object : okhttp3.Interceptor {
            // This interceptor is added after the logger, so it sits inside it and the logger
            // records the rewritten status. A 404 comes back as 200 "OK" with its original headers
            // and body, which leaves error detection to the body's content.
            override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                val originalResponse: okhttp3.Response = chain.proceed(chain.request())
                val code = originalResponse.code
                return if (code != 200) {
                    originalResponse.newBuilder().code(200).message("OK").build()
                } else {
                    originalResponse
                }
            }
        })

        return builder

    }


}
