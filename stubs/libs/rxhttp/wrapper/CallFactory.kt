// Stand-in for the RxHttp library (rxhttp.wrapper.CallFactory).
package rxhttp.wrapper

import okhttp3.Call

/** Builds a new OkHttp call for a request, with optional extra headers. */
interface CallFactory {
    fun newCall(extraHeaders: Map<String, String> = emptyMap()): Call
}
