package cn.galritra.baseframe.ext

import com.google.gson.JsonParseException
import rxhttp.wrapper.exception.ParseException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.UnknownHostException

/** 非业务错误（网络、解析等）的错误码 */
private const val UNKNOWN_CODE = -1

/**
 * 错误码：接口返回的业务错误（ParseException）为其 code，其他异常为 -1。
 */
@get:JvmName("codeOf")
val Throwable.code: Int
    get() = (this as? ParseException)?.errorCode?.toIntOrNull() ?: UNKNOWN_CODE

/**
 * 可读的错误信息：业务错误为接口返回的 message，网络错误为对应的提示。
 */
@get:JvmName("msgOf")
val Throwable.msg: String
    get() = when (this) {
        is ParseException -> message?.takeIf { it.isNotBlank() } ?: "请求失败（$errorCode）"
        is UnknownHostException, is ConnectException, is NoRouteToHostException -> "网络连接失败，请检查网络"
        is InterruptedIOException -> "网络连接超时，请稍后重试"
        is SocketException -> "网络连接中断，请稍后重试"
        is JsonParseException -> "数据解析错误"
        else -> message?.takeIf { it.isNotBlank() } ?: "未知错误"
    }

/** 同 [code] */
fun Throwable.getCode(): Int = code

/** 同 [msg] */
fun Throwable.getMsg(): String = msg

/** 同 [code] */
@JvmName("getCodeOf")
fun getCode(t: Throwable): Int = t.code

/** 同 [msg] */
@JvmName("getMsgOf")
fun getMsg(t: Throwable): String = t.msg
