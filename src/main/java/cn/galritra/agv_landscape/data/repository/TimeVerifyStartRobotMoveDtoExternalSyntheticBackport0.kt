/*
 * Declares an empty class with no fields or methods, which nothing here uses.
 */
package cn.galritra.agv_landscape.data.repository

class TimeVerifyStartRobotMoveDtoExternalSyntheticBackport0
