/*
 * Nine run states; reordering them changes each entry's ordinal value.
 */
package cn.galritra.agv_landscape.data.response

enum class RuntimeState {
    Idle,
    Running,
    Retracting,
    Pausing,
    Paused,
    Stepping,
    Stopping,
    Stopped,
    Aborting
}
