/*
 * Lists the arm's three operation modes and parses loose text into one of them.
 */
package cn.galritra.agv_landscape.data.response

/**
 * 机械臂操作模式
 */
enum class ArmOperationMode {
    /**
     * 手动模式
     */
    Manual,

    /**
     * 自动模式
     */
    Automatic,

    /**
     * 联动模式
     */
    Link;

    companion object {
        /**
         * Trims the input and matches constant names ignoring case, so " automatic " gives
         * Automatic, while null or unmatched text returns null.
         */
        fun fromRaw(raw: String?): ArmOperationMode? {
            val normalized = raw?.trim()
            return values().firstOrNull { it.name.equals(normalized, ignoreCase = true) }
        }
    }
}
