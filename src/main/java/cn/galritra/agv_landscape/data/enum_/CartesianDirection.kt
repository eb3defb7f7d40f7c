/*
 * Axes X to RZ take 1 to 6; each reducing direction negates its value, so X_SUP is -1.
 */
package cn.galritra.agv_landscape.data.enum_

enum class CartesianDirection(val value: Int) {
    // Plus
    X_ADD(0x1),
    Y_ADD(0x2),
    Z_ADD(0x3),
    RX_ADD(0x4),
    RY_ADD(0x5),
    RZ_ADD(0x6),
    // Reduce
    X_SUP(-0x1),
    Y_SUP(-0x2),
    Z_SUP(-0x3),
    RX_SUP(-0x4),
    RY_SUP(-0x5),
    RZ_SUP(-0x6)
}
