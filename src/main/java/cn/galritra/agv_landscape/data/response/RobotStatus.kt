/*
 * Four states; ordinals run from 0 for IDLE to 3 for OFFLINE.
 */
package cn.galritra.agv_landscape.data.response

enum class RobotStatus { IDLE, WORKING, CHARGING, OFFLINE }
