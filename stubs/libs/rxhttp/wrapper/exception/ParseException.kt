// Stand-in for the RxHttp library's ParseException (rxhttp.wrapper.exception).
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Response

/**
 * A response that was received but rejected by a parser: [errorCode] is the server's code and
 * the message its message.
 */
class ParseException(
    val errorCode: String,
    message: String?,
    response: Response
) : IOException(message) {

    val requestUrl: String = response.request.url.toString()

    override fun toString(): String = "ParseException(code=$errorCode, message=$message, url=$requestUrl)"
}
