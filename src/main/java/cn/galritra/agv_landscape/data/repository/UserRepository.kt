/*
 * Builds RxHttp requests for login and for one page of a list, and returns them as Await values
 * for the caller to await. Each method first builds a parser from the full generic result type.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.response.ApiPagerResponse
import cn.galritra.agv_landscape.data.response.UserInfo
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser

object UserRepository {
    /**
     * OptIn is needed because typeOf(...).javaType is experimental in the standard library.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun login(userName: String, password: String): Await<UserInfo> {
        // Responses are unwrapped by the app's response parser
        val parser: Parser<UserInfo> = BaseRxHttp.wrapResponseParser(typeOf<UserInfo>().javaType)
        return RxHttp.postForm("user/login")
            .add("username", userName)
            .add("password", password)
            .toAwait(parser)
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun getList(pageIndex: Int): Await<ApiPagerResponse<Any>> {
        val parser: Parser<ApiPagerResponse<Any>> =
            BaseRxHttp.wrapResponseParser(typeOf<ApiPagerResponse<Any>>().javaType)
        // The backslash stops Kotlin's string template, so pageIndex fills the literal %1$d
        // placeholder: page 2 gives article/list/2/json.
        return RxHttp.get("article/list/%1\$d/json", pageIndex)
            .toAwait(parser)
    }
}
