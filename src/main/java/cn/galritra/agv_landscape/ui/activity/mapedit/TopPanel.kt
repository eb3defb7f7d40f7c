package cn.galritra.agv_landscape.ui.activity.mapedit

/** 地图编辑页的顶部功能面板类型 */
internal enum class TopPanel(val panelIndex: Int, val hardLocksNavigation: Boolean = false) {
    /** 默认引导页。 */
    PANEL_MAP_TOP_GUIDE(0),

    /** 站点编辑。 */
    PANEL_MAP_TOP_STATION_EDIT(1, hardLocksNavigation = true),

    /** 路径编辑。 */
    PANEL_MAP_TOP_ROUTE_EDIT(2, hardLocksNavigation = true),

    /** 装饰图层编辑。 */
    PANEL_MAP_TOP_EMBELLISH_MAP(3, hardLocksNavigation = true),

    /** 区域图层编辑。 */
    PANEL_MAP_TOP_AREA_MAP(4),

    /** 手动重定位。 */
    PANEL_MAP_TOP_RELOCATION(5, hardLocksNavigation = true),

    /** 旋转地图。 */
    PANEL_MAP_TOP_ROTATE_MAP(6, hardLocksNavigation = true),

    /** 修改原点。 */
    PANEL_MAP_TOP_MODIFY_ORIGIN(7, hardLocksNavigation = true)
}
