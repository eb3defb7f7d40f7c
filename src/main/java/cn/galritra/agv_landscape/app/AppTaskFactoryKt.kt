/*
 * doJob keeps the calling thread busy with repeated Random calls until millis milliseconds have
 * passed.
 */
@file:JvmName("AppTaskFactoryKt")

package cn.galritra.agv_landscape.app

import java.util.Random

fun doJob(millis: Long) {
    val nowTime = System.currentTimeMillis()
    while (System.currentTimeMillis() < nowTime + millis) {
        val min = 10
        val max = 99
        Random().nextInt(max) % (max - min + 1)
    }
}
