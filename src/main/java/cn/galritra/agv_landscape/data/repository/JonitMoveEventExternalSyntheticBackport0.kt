/*
 * Declares an empty class with no fields, constructor or methods.
 */
package cn.galritra.agv_landscape.data.repository

class `JonitMoveEvent$$ExternalSyntheticBackport0`
