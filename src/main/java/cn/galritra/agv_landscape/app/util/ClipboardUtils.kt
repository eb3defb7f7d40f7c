/*
 * Copies and reads plain text through the system ClipboardManager; without that service, copy does
 * nothing and read returns null.
 */
package cn.galritra.agv_landscape.app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** 复制文本到系统剪贴板。 */
fun copyTextToClipboard(context: Context, text: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    cm.setPrimaryClip(ClipData.newPlainText("text", text))
}

/** 读取剪贴板中的第一段文本；剪贴板为空时为 null。 */
fun pasteTextFromClipboard(context: Context): String? {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
    val clip = cm.primaryClip ?: return null
    if (clip.itemCount == 0) return null
    // coerceToText also turns a URI or intent item into text, so the result need not be copied
    // text.
    return clip.getItemAt(0).coerceToText(context)?.toString()
}
