/*
 * Reads a response body as an envelope of code, message and data. When the code equals
 * NetUrl.SUCCESS_CODE, it returns data converted by Gson to the first type argument. Any other
 * code becomes a ParseException carrying that code and message, so the envelope code decides
 * success, not the HTTP status.
 */
package cn.galritra.agv_landscape.app.api

import cn.galritra.agv_landscape.data.response.ApiPagerResponse
import cn.galritra.agv_landscape.data.response.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

/**
 *
 *  =================================================================================================
 *
 *  Title: api返回解析器
 */
open class ResponseParser<T> : TypeParser<T> {
    //解析时传入...
    protected constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: okhttp3.Response): T {
        val wanAndroidResponse: ApiResponse<JsonElement> = response.convertTo(ApiResponse::class, JsonElement::class.java)
        if (wanAndroidResponse.code == NetUrl.SUCCESS_CODE) {
            // Missing or JSON-null data yields "" when the target type is String or Any, and null
            // otherwise. For example, {"code":200,"data":null} parsed as String returns an empty
            // string.
            val data: T = wanAndroidResponse.data?.takeIf { !it.isJsonNull }?.let {
                Gson().fromJson<T>(it, types[0])
            } ?: if (types[0] == String::class.java || types[0] == Any::class.java) {
                "" as T
            } else {
                null as T
            }
            
            // 分页响应在刷新时数据为空，直接抛出异常，由错误回调显示空布局
            if (data is ApiPagerResponse<*> && data.isRefresh && data.isEmpty) {
                 throw ParseException("99999", wanAndroidResponse.message, response)
            }

            return data
        } else {
            // For example, an envelope code of 401 throws a ParseException whose code is "401".
            throw ParseException(wanAndroidResponse.code.toString(), wanAndroidResponse.message, response)
        }
    }
}
