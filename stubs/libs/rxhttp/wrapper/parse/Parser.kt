// Stand-in for the RxHttp library's parsers (rxhttp.wrapper.parse); called members only.
package rxhttp.wrapper.parse

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response

/** Turns a response into a value. */
interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}

/**
 * A parser that knows its result type: given, or read from the type argument of an anonymous
 * subclass (`object : MyParser<Foo>() {}`).
 */
abstract class TypeParser<T> : Parser<T> {

    @JvmField
    protected val types: Array<Type>

    protected constructor() {
        val superType = javaClass.genericSuperclass as? ParameterizedType
            ?: throw IllegalStateException("${javaClass.name} must give the type argument of ${javaClass.superclass.name}")
        types = superType.actualTypeArguments
    }

    constructor(vararg types: Type) {
        this.types = arrayOf(*types)
    }
}

/** Reads the whole body as the type: a String as is, anything else as JSON. */
class SmartParser<T>(type: Type) : TypeParser<T>(type) {

    override fun onParse(response: Response): T {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${response.request.url}")
        val body = response.body?.string() ?: throw IOException("empty body for ${response.request.url}")
        @Suppress("UNCHECKED_CAST")
        if (types[0] == String::class.java) return body as T
        return Gson().fromJson<T>(body, types[0])
            ?: throw IOException("empty body for ${response.request.url}")
    }
}
