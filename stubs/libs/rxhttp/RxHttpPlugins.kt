// Stand-in for the RxHttp library (rxhttp): plugin settings; called members only.
package rxhttp

import okhttp3.OkHttpClient

/**
 * Holds the OkHttpClient that every request goes through unless a request sets its own.
 */
object RxHttpPlugins {

    @Volatile
    private var client: OkHttpClient? = null

    @JvmStatic
    fun init(okHttpClient: OkHttpClient): RxHttpPlugins {
        client = okHttpClient
        return this
    }

    /** The client given to [init], or a plain default client before that. */
    @JvmStatic
    fun getOkHttpClient(): OkHttpClient =
        client ?: synchronized(this) { client ?: OkHttpClient().also { client = it } }
}
