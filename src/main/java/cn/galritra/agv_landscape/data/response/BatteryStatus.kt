/*
 * Maps the numeric battery state codes 0 to 4 to named states.
 */
package cn.galritra.agv_landscape.data.response

/**
 * 电池状态
 */
enum class BatteryStatus(val code: Int) {
    /**
     * 无状态（或未知状态码）
     */
    NONE(0),

    /**
     * 放电中
     */
    DISCHARGING(1),

    /**
     * 充电中
     */
    CHARGING(2),

    /**
     * 充满
     */
    FULL(3),

    /**
     * 紧急充电中
     */
    URGENT_CHARGE(4);

    companion object {
        fun fromCode(code: Int): BatteryStatus {
            // Searches the entries one by one, and any code outside 0 to 4, such as 7 or -1, falls
            // back to NONE rather than failing.
            return entries.firstOrNull { it.code == code } ?: NONE
        }
    }
}
