// Stand-in for the RxHttp library's CookieStore (rxhttp.wrapper.cookie).
package rxhttp.wrapper.cookie

import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * An OkHttp cookie jar kept in memory per host; persistent cookies are also written to one file per
 * host in [directory], so they survive a restart.
 */
class CookieStore @JvmOverloads constructor(private val directory: File? = null) : CookieJar {

    private val cookies = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val list = hostCookies(url.host)
        for (cookie in cookies) {
            list.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            list.add(cookie)
        }
        list.removeAll { it.expiresAt < System.currentTimeMillis() }
        persist(url.host, list)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return hostCookies(url.host).filter { it.expiresAt >= now && it.matches(url) }
    }

    private fun hostCookies(host: String): MutableList<Cookie> = cookies.getOrPut(host) {
        val file = directory?.let { File(it, host) }
        val base = "http://$host/".toHttpUrl()
        runCatching { file?.takeIf { it.isFile }?.readLines() }.getOrNull().orEmpty()
            .mapNotNull { Cookie.parse(base, it) }
            .toMutableList()
    }

    private fun persist(host: String, list: List<Cookie>) {
        val dir = directory ?: return
        runCatching {
            dir.mkdirs()
            File(dir, host).writeText(list.filter { it.persistent }.joinToString("\n") { it.toString() })
        }
    }
}
