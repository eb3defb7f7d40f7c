/*
 * Looks up robot error constants by numeric code; fromCode gives null for null or unlisted codes,
 * and 10220662 returns CHARGING_STATION_NOT_CONFIGURED.
 */
package cn.galritra.agv_landscape.data.enum_

enum class RobotErrorCode(val code: Int) {

    CHARGING_PATH_UNREACHABLE(10220703),
    CHARGING_STATION_NOT_CONFIGURED(10220662),
    CHARGING_PILE_RECOGNITION_FAILED(10220150),
    UNABLE_TO_START_PATROL_TASK(10320606);

    companion object {
        fun fromCode(code: Int?): RobotErrorCode? {
            if (code == null) return null
            return entries.find { it.code == code }
        }
    }
}
