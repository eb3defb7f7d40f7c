// Stand-in for the RxHttp library's converter extension (rxhttp.wrapper.utils).
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass
import okhttp3.Response

/** Reads the JSON body as `rawType<types...>`, e.g. `ApiResponse<JsonElement>`. */
fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R {
    val type = if (types.isEmpty()) rawType.java else TypeToken.getParameterized(rawType.java, *types).type
    val body = body?.string() ?: throw IOException("empty body for ${request.url}")
    return Gson().fromJson<R>(body, type) ?: throw IOException("empty body for ${request.url}")
}
