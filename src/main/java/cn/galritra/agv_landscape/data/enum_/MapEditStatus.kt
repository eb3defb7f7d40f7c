/*
 * Two edit states stored as integers: START is 0 and END is 1.
 */
package cn.galritra.agv_landscape.data.enum_

enum class MapEditStatus(val value: Int) {

    START(0), END(1)

}
