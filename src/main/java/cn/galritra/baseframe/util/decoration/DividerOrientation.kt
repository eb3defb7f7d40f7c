package cn.galritra.baseframe.util.decoration

/**
 * 列表分割线的方向：HORIZONTAL 为行与行之间的横线，VERTICAL 为列与列之间的竖线，GRID 为两者。
 */
enum class DividerOrientation {
    GRID, VERTICAL, HORIZONTAL
}
