/*
 * Fixed station type choices: code ST marks ordinary stations and CP marks charging stations.
 */
@file:JvmName("StationInfoDataKt")

package cn.galritra.agv_landscape.data.response

val stationTypeOptions: List<StationTypeOption> = listOf(
    StationTypeOption(code = "ST", label = "普通站点"),
    StationTypeOption(code = "CP", label = "充电站点")
)
