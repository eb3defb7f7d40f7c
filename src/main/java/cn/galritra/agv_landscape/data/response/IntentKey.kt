package cn.galritra.agv_landscape.data.response

/**
 * 描    述 : intent key
 */
object IntentKey {
    /**
     * 导入的 UUID 列表的 intent key
     */
    const val IMPORTED_UUID_LIST = "imported_uuid_list"

    /**
     * 来源标识
     */
    const val EXTRA_SOURCE = "extra_source"
}
