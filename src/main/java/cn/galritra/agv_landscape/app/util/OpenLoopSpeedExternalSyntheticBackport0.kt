/*
 * Declares an empty class with no members, state or behavior.
 */
package cn.galritra.agv_landscape.app.util

class OpenLoopSpeedExternalSyntheticBackport0
