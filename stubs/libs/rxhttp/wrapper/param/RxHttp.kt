// Stand-in for the RxHttp library's request builder (rxhttp.wrapper.param); called members only.
// The real library generates RxHttp inside the app from its annotated domains and parser; this
// stand-in reads those app members by name (see AppBindings) so it compiles apart from the app.
package rxhttp.wrapper.param

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Type
import java.net.URLConnection
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import rxhttp.RxHttpPlugins
import rxhttp.javaTypeOf
import rxhttp.toAwait
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.parse.Parser

/** Base of the request builders; also hands out the app's response parser. */
abstract class BaseRxHttp : CallFactory {
    companion object {
        /** The app's envelope parser (code / message / data) for a result of [type]. */
        @JvmStatic
        fun <T> wrapResponseParser(type: Type): Parser<T> = AppBindings.responseParser(type)
    }
}

/** Sends the request when awaited and unwraps the app's `{code, message, data}` envelope into [T]. */
inline fun <reified T> BaseRxHttp.toAwaitResponse(): Await<T> =
    toAwait(BaseRxHttp.wrapResponseParser<T>(javaTypeOf<T>()))

/**
 * One HTTP request. A relative URL is joined to its domain when the request is sent: the domain
 * set by a setDomainTo...IfAbsent call, else the default domain (NetUrl.BASE_URL_8180, read at
 * that moment). GET parameters go into the query, postJson fields into a JSON object,
 * postJsonArray elements into a JSON array and postForm fields into a form (multipart when it
 * holds files).
 */
class RxHttp private constructor(
    private val method: String,
    private val kind: Kind,
    private val url: String
) : BaseRxHttp() {

    private enum class Kind { QUERY, JSON, JSON_ARRAY, FORM }

    private val headers = ArrayList<Pair<String, String>>()
    private val query = ArrayList<Pair<String, String?>>()
    private val json = JsonObject()
    private val jsonArray = JsonArray()
    private val formFields = ArrayList<Pair<String, String>>()
    private val formFiles = ArrayList<Pair<String, File>>()
    private var domainField: String? = null
    private var okClient: OkHttpClient? = null

    fun add(key: String, value: Any?): RxHttp {
        when (kind) {
            Kind.QUERY -> query.add(key to value?.toString())
            Kind.JSON -> json.add(key, gson.toJsonTree(value))
            Kind.JSON_ARRAY -> jsonArray.add(JsonObject().apply { add(key, gson.toJsonTree(value)) })
            Kind.FORM -> if (value != null) formFields.add(key to value.toString())
        }
        return this
    }

    /** Merges the fields of a JSON object text into the body. */
    fun addAll(jsonObject: String): RxHttp {
        for ((key, value) in JsonParser.parseString(jsonObject).asJsonObject.entrySet()) {
            when (kind) {
                Kind.JSON -> json.add(key, value)
                else -> add(key, if (value.isJsonPrimitive) value.asString else value)
            }
        }
        return this
    }

    /** Adds every element of [array] to a postJsonArray body. */
    fun addAll(array: JsonArray): RxHttp {
        jsonArray.addAll(array)
        return this
    }

    /** Adds a field whose value is the JSON text [jsonElement] parsed (leniently) into a value. */
    fun addJsonElement(key: String, jsonElement: String): RxHttp {
        json.add(key, JsonParser.parseString(jsonElement))
        return this
    }

    fun addFile(key: String, file: File): RxHttp {
        formFiles.add(key to file)
        return this
    }

    fun addFiles(key: String, files: List<File>): RxHttp {
        files.forEach { addFile(key, it) }
        return this
    }

    fun addHeader(key: String, value: String): RxHttp {
        headers.add(key to value)
        return this
    }

    /** Sends this request through [client] instead of the one given to RxHttpPlugins.init. */
    fun setOkClient(client: OkHttpClient): RxHttp {
        okClient = client
        return this
    }

    fun setDomainToBaseUrl8185IfAbsent(): RxHttp {
        domainField = "BASE_URL_8185"
        return this
    }

    fun setDomainToBaseUrlDownloadIfAbsent(): RxHttp {
        domainField = "BASE_URL_DOWNLOAD"
        return this
    }

    /** Sends the request on the calling thread. */
    fun execute(): Response = newCall().execute()

    override fun newCall(extraHeaders: Map<String, String>): Call {
        val builder = Request.Builder().url(buildUrl()).method(method, buildBody())
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        extraHeaders.forEach { (k, v) -> builder.header(k, v) }
        return (okClient ?: RxHttpPlugins.getOkHttpClient()).newCall(builder.build())
    }

    private fun buildUrl(): String {
        val full = if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            joinUrl(AppBindings.domain(domainField ?: DEFAULT_DOMAIN_FIELD), url)
        }
        if (query.isEmpty()) return full
        val builder = full.toHttpUrl().newBuilder()
        query.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        return builder.build().toString()
    }

    private fun buildBody(): RequestBody? = when (kind) {
        Kind.QUERY -> null
        Kind.JSON -> if (json.size() == 0) EMPTY_BODY else gson.toJson(json).toRequestBody(JSON_TYPE)
        Kind.JSON_ARRAY -> gson.toJson(jsonArray).toRequestBody(JSON_TYPE)
        Kind.FORM -> if (formFiles.isEmpty()) {
            FormBody.Builder().apply { formFields.forEach { (k, v) -> add(k, v) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                formFields.forEach { (k, v) -> addFormDataPart(k, v) }
                formFiles.forEach { (k, f) ->
                    val type = (URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream")
                        .toMediaTypeOrNull()
                    addFormDataPart(k, f.name, f.asRequestBody(type))
                }
            }.build()
        }
    }

    companion object {
        private const val DEFAULT_DOMAIN_FIELD = "BASE_URL_8180"
        private val gson = Gson()
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
        private val EMPTY_BODY = ByteArray(0).toRequestBody(null)

        @JvmStatic
        fun get(url: String, vararg formatArgs: Any?): RxHttp = RxHttp("GET", Kind.QUERY, format(url, formatArgs))

        @JvmStatic
        fun postJson(url: String, vararg formatArgs: Any?): RxHttp = RxHttp("POST", Kind.JSON, format(url, formatArgs))

        @JvmStatic
        fun postJsonArray(url: String, vararg formatArgs: Any?): RxHttp =
            RxHttp("POST", Kind.JSON_ARRAY, format(url, formatArgs))

        @JvmStatic
        fun postForm(url: String, vararg formatArgs: Any?): RxHttp = RxHttp("POST", Kind.FORM, format(url, formatArgs))

        private fun format(url: String, args: Array<out Any?>): String =
            if (args.isEmpty()) url else String.format(url, *args)

        private fun joinUrl(domain: String, path: String): String = when {
            domain.endsWith("/") && path.startsWith("/") -> domain + path.substring(1)
            domain.endsWith("/") || path.startsWith("/") -> domain + path
            else -> "$domain/$path"
        }
    }
}

/**
 * The app members that the real library's generated code names directly: the domains
 * (static String fields of NetUrl) and the response parser class (constructor taking a Type).
 */
internal object AppBindings {
    private const val NET_URL = "cn.galritra.agv_landscape.app.api.NetUrl"
    private const val RESPONSE_PARSER = "cn.galritra.agv_landscape.app.api.ResponseParser"

    fun domain(field: String): String = Class.forName(NET_URL).getField(field).get(null) as String

    @Suppress("UNCHECKED_CAST")
    fun <T> responseParser(type: Type): Parser<T> =
        Class.forName(RESPONSE_PARSER).getConstructor(Type::class.java).newInstance(type) as Parser<T>
}
