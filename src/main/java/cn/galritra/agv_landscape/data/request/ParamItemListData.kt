package cn.galritra.agv_landscape.data.request

/**
 * Robot parameters
 */
data class ParamItemListData(val items: List<ParamItem>)
