/*
 * Converts between WebView file chooser requests and the system document picker, and takes
 * persistable read permission on every picked Uri.
 */
package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient

/**
 * 网页文件选择：把 WebView 的选择请求转成系统文档选择 Intent，并把选择结果转回 WebView 需要的 Uri 数组。
 */
object WebFileChooserUtils {

    /** 按网页的 accept 类型与单选/多选模式创建 ACTION_OPEN_DOCUMENT Intent；未给类型时可选任意文件。 */
    fun createOpenDocumentIntent(params: WebChromeClient.FileChooserParams): Intent {
        val mimeTypes = params.acceptTypes.orEmpty()
            .flatMap { it.split(',') }
            .map { it.trim() }
            .filter { it.contains('/') }
            .distinct()
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeTypes.singleOrNull() ?: "*/*"
            if (mimeTypes.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            putExtra(
                Intent.EXTRA_ALLOW_MULTIPLE,
                params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
            )
        }
    }

    /** 取消或未选文件时为 null；多选结果在 clipData，单选在 data。 */
    fun parseResult(context: Context, resultCode: Int, data: Intent?): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK || data == null) return null
        val uris = mutableListOf<Uri>()
        data.clipData?.let { clip ->
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        }
        // The picker may fill both clipData and data, so the same Uri is not added twice.
        data.data?.takeIf { it !in uris }?.let { uris.add(it) }
        // 让网页在本次会话之外也能读取所选文件
        uris.forEach { uri ->
            runCatching {
                // A Uri that cannot be persisted throws; the exception is ignored and the Uri is
                // still returned.
                context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // An empty selection returns null, as a cancel does.
        return uris.takeIf { it.isNotEmpty() }?.toTypedArray()
    }
}
