/*
 * Copies every outgoing request, adds fixed token and device headers, and passes the copy down the
 * chain.
 */
package cn.galritra.agv_landscape.app.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加公共请求头
 */
class HeadInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("token", "token123456").build()
        builder.addHeader("device", "Android").build()
        // Only the rebuilt copy carries the added headers.
        return chain.proceed(builder.build())
    }
}
