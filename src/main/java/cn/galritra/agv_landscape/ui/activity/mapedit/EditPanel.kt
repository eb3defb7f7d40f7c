package cn.galritra.agv_landscape.ui.activity.mapedit

/** 编辑页各面板枚举，panelIndex 为面板索引，navIndex 为所属导航 Tab 索引。 */
enum class EditPanel(val panelIndex: Int, val navIndex: Int) {
    /**
     * panelIndex follows declaration order. navIndex is shared by sub-panels, so it does not
     * uniquely identify a panel.
     */
    VIEW(0, 0),            // 查看（Tab 0）
    SITE(1, 1),            // 站点（Tab 1）
    AREA(2, 2),            // 区域（Tab 2）
    DECOR(3, 3),           // 装饰（Tab 3）
    EMBELLISH_EDIT(4, 3),  // 装饰编辑（Tab 3 子面板）
    ROTATE_MAP(5, 3),      // 地图旋转（Tab 3 子面板）
    ORIGIN_EDIT(6, 3),     // 原点编辑（Tab 3 子面板）
    STATION_EDIT(7, 0),    // 站点编辑（Tab 0 子面板）
    ROUTE_EDIT(8, 0),      // 线路编辑（Tab 0 子面板）
    RELOCATION_EDIT(9, 0)  // 重定位编辑（Tab 0 子面板）
}
