/*
 * Integer selectors from 0 to 4, with ALL as 0 and MAP as 4.
 */
package cn.galritra.agv_landscape.data.enum_

enum class RefreshMapType(val value: Int) {
    ALL(0),
    STATION(1),
    ROUTE(2),
    AREA(3),
    MAP(4)
}
