package cn.galritra.agv_landscape.data.request

/**
 * Resource display language setting
 */
data class LanguageData(val language: String)
