/*
 * Holds one app version record, with its identifiers, changelog, creation time, release flag,
 * version numbers, size and the attached APPVersionFile.
 */
package cn.galritra.agv_landscape.data.response

data class AppUpgradeInfoData(
    val appId: String,
    val applicationId: String,
    val changelog: String,
    val createTime: Long,
    val id: String,
    val isRelease: Int,
    val minorVersion: Int,
    val size: String,
    val version: String,
    val versionCode: Int,
    val versionFile: APPVersionFile
)
