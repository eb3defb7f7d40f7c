/*
 * Ten safety modes with Undefined first; reordering them changes each entry's ordinal value.
 */
package cn.galritra.agv_landscape.data.response

enum class SafetyModeType{
    Undefined,
    Normal,
    ReducedMode,
    Recovery,
    Violation,
    ProtectiveStop,
    SafeguardStop,
    SystemEmergencyStop,
    RobotEmergencyStop,
    Fault
}
