/*
 * Values run opposite to declaration order: BOTH is 0 and START_END is 2.
 */
package cn.galritra.agv_landscape.data.enum_

enum class RouteDirection(val value: Int) {

    START_END(2),

    END_START(1),

    BOTH(0)
}
