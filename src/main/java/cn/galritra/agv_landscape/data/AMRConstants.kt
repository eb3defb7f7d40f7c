/*
 * Holds shared string keys: a first-open flag name, two JS bridge names, and a map-edit handoff
 * key.
 */
package cn.galritra.agv_landscape.data

object AMRConstants {
    // 机器人相关的
    const val FIRST_OPEN_EMBELLISH = "FirstOpenEmbellish"

    // JS调用Jetpack组件的桥名称
    const val AUBO_JSBRIDGE = "auboJsBridge"
    const val STEERING_JSBRIDGE = "steeringJsBridge"

    // 扫图那边 传输多选站点给编辑地图界面
    const val MAP_LIST_TO_EDIT = "mapListToEdit"
}
