/*
 * description holds localized station text; fromDescription returns the name, ST or CP, for an
 * exact text match, otherwise null.
 */
package cn.galritra.agv_landscape.data.enum_

import cn.galritra.agv_landscape.R
import cn.galritra.baseframe.ext.getStringExt

enum class StationType(val description: String) {
    ST(getStringExt(R.string.normal_site)),

    CP(getStringExt(R.string.charging_site));

    companion object {
        fun fromDescription(description: String): String? {
            return entries.find { it.description == description }?.name
        }
    }
}
