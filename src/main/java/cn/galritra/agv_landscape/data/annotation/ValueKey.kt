package cn.galritra.agv_landscape.data.annotation

/**
 * Renaming any key here orphans values already saved under the old name.
 */
object ValueKey {

    /**
     * key for MMKV store
     */
    const val MMKV_APP_KEY = "app_mmkv_storage"

    // is first open app
    const val isFirst = "app_is_first_open"

    /**
     * Current Robot Data
     */
    const val ROBOT_SELECTED_IP = "robot_selected_ip"
    const val ROBOT_SELECTED_NAME = "robot_selected_name"
    const val ROBOT_SELECTED_INDEX = "robot_selected_index"
}
