/*
 * Carries a new station's name, nickname, pose and type. sessionUuid and mapId may be omitted when
 * the object is built and assigned later.
 */
package cn.galritra.agv_landscape.data.request

import cn.galritra.agv_landscape.data.response.Pose

data class AddStationData(
    /**
     * 站点名称
     */
    var name: String,
    /**
     * 昵称
     */
    var nickname: String,
    /**
     * 位姿
     */
    var pose: Pose,
    /**
     * 想要添加的站点类型
     */
    var type: String,

    var sessionUuid: String = "",
    var mapId: String = ""
)
