package cn.galritra.agv_landscape.app.connect

/**
 * 连接后附加的业务参数
 *
 */
data class CustomInfo(
    /**
     * 是否启用焊接相关能力
     */
    val enableWeld: Boolean
)
