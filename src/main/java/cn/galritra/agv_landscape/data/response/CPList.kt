/*
 * Holds a list of ControlPoint entries as one reassignable field.
 */
package cn.galritra.agv_landscape.data.response

data class CPList(
    var controlPoints: List<ControlPoint>,
)
