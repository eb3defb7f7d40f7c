/*
 * Declares an empty class with no fields or methods.
 */
package cn.galritra.agv_landscape.ui.activity

class MapEditActivityAreaExtraOptionsExternalSyntheticBackport1 {
}
