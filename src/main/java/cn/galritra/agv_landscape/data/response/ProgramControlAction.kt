/*
 * Five program control actions, carried by ProgramControlEvent with an ARCSStatus.
 */
package cn.galritra.agv_landscape.data.response

enum class ProgramControlAction {
    Play, Pause, Resume, Step, Stop;
}
