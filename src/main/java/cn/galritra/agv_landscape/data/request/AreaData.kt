/*
 * Carries only the integer type code of an area to add.
 */
package cn.galritra.agv_landscape.data.request

data class AreaData(
    /**
     * 新增区域类型
     */
    var areaType: Int
)
