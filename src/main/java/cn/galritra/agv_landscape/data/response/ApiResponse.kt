/*
 * Wraps a payload of any type T with a success flag, numeric code and two message fields.
 */
package cn.galritra.agv_landscape.data.response

data class ApiResponse<T>(
    var data: T,
    var success: Boolean = true,
    var code: Int = -1,
    var message: String = "",
    var message_en: String = ""
)
