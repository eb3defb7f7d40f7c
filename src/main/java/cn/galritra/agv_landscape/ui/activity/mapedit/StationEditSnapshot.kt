package cn.galritra.agv_landscape.ui.activity.mapedit

/**
 * 站点编辑面板的可还原快照；保存各文本框内容。
 */
internal data class StationEditSnapshot(
    val xText: String,
    val yText: String,
    val yawText: String,
    val nameText: String,
    val typeCode: String
)
