package cn.galritra.agv_landscape.data.request

/**
 * All fields are var, so an instance can change after construction.
 */
data class BrushData(
    // 笔刷类型：0 橡皮，1 画笔
    var brushType: Int,
    // 笔刷大小
    var brushThickness: Int,
    // 是否被选中
    var selectState: Int
)
