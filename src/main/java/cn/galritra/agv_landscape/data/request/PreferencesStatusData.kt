/*
 * Holds two independent on/off flags: voice wake and floating ball.
 */
package cn.galritra.agv_landscape.data.request

data class PreferencesStatusData(
    val voiceWakeEnabled:Boolean,
    val floatingBallEnabled:Boolean
)
