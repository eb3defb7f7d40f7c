package cn.galritra.connect

/**
 * 机器人发现应答中的附加信息。
 */
data class CustomInfo(
    /** 是否启用焊接相关能力 */
    val enableWeld: Boolean = false,
)
