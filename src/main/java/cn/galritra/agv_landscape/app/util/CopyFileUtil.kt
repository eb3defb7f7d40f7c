/*
 * Copies a log file from a fixed folder under external storage into "00RLogs" in the public
 * Downloads directory, creating that folder if needed. Both streams are closed by use. An
 * IOException, including a missing source file, is only logged, so the caller gets no success
 * signal.
 */
package cn.galritra.agv_landscape.app.util

import android.content.Context
import android.os.Environment
import cn.galritra.baseframe.util.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

//页面日志导出
fun copyFile(context: Context,sourceFileName:String,targetFileName:String) {
    val sourceFilePath = "/Android/data/cn.galritra/apps/H5ED82A0B/doc/logs/"+sourceFileName
    val destinationFilePath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        .toString()+"/00RLogs/"+targetFileName

    try {
        val sourceFile = File(Environment.getExternalStorageDirectory(), sourceFilePath)
        val destinationFile = File(destinationFilePath)

        destinationFile.parentFile?.mkdirs() // 确保目标文件所在目录存在
        // An existing file with the target name is overwritten.
        FileInputStream(sourceFile).use { input ->
            FileOutputStream(destinationFile).use { output ->
                input.copyTo(output) // 将源文件内容复制到目标文件
            }
        }
        Logger.i("文件复制成功！")
    } catch (e: IOException) {
        e.message
        Logger.i("文件复制失败: ${e.message}")
    }
}
