package cn.galritra.agv_landscape.data.request

/**
 * One edited robot parameter: its key and the value to write (number, boolean or string).
 */
data class ParamItem(val key: String, val value: Any)
