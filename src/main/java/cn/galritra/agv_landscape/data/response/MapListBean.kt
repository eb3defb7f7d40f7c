package cn.galritra.agv_landscape.data.response

/**
 *   用来保存地图文件列表的信息
 * @property mapName String
 * @property mapTime String
 */
data class MapListBean(var mapName : String, var mapTime : String)
