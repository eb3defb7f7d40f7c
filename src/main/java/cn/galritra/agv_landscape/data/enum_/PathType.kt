/*
 * fromDescription returns the matching constant's name, which equals its type, or null if nothing
 * matches.
 */
package cn.galritra.agv_landscape.data.enum_

enum class PathType(val type: String) {

    NONE("NONE"),

    LINE("LINE"),

    ARC("ARC"),

    BEZIER("BEZIER");

    companion object {
        fun fromDescription(type: String): String? {
            return entries.find { it.type == type }?.name
        }
    }
}
