/*
 * Request payload for one virtual area outlined by a polygon vertex list.
 */
package cn.galritra.agv_landscape.data.request

data class VirtualArea(
    val name: String, //区域名
    val shape: String, //图形
    val type: String, //区域类型
    val vertex: List<Vertex>, //多边形顶点坐标
    val widthSpeed: Int
)
