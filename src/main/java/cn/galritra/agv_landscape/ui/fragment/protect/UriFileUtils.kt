package cn.galritra.agv_landscape.ui.fragment.protect

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException

/**
 * 把文档选择器返回的 Uri 复制为应用缓存目录中的普通文件，供按 File 上传的接口使用。
 */
object UriFileUtils {

    /**
     * Copies the content of [uri] to cacheDir/[fileName], replacing an earlier copy of that name.
     * Throws when the content cannot be opened or read.
     */
    fun copyUriToCacheFile(context: Context, uri: Uri, fileName: String): File {
        val target = File(context.cacheDir, fileName)
        val input = context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("cannot open $uri")
        input.use { src -> target.outputStream().use { src.copyTo(it) } }
        return target
    }
}
