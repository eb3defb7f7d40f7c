// Stand-in for the RxHttp library (rxhttp.wrapper.coroutines.Await); called members only.
package rxhttp.wrapper.coroutines

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser

/** A request that is sent when [await] is called; [await] returns the parsed result. */
interface Await<T> {
    suspend fun await(): T
}

/** Sends a new call on each [await]; cancelling the coroutine cancels the call. */
internal class CallAwait<T>(
    private val factory: CallFactory,
    private val parser: Parser<T>
) : Await<T> {

    override suspend fun await(): T = suspendCancellableCoroutine { cont ->
        val call = factory.newCall()
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                cont.resumeWith(runCatching { response.use { parser.onParse(it) } })
            }
        })
    }
}
