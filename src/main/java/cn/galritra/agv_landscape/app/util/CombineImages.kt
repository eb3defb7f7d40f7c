/*
 * Converts images between Bitmap, PNG Base64 text and SVG Base64 text, overlays one bitmap on
 * another, and reduces a bitmap to black, white and gray. The functions are stateless companion
 * members that return new bitmaps or strings. On malformed Base64 or undecodable data, the
 * decoders return a blank 1x1 transparent bitmap instead of throwing, so callers must check the
 * size to detect failure.
 */
package cn.galritra.agv_landscape.app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import com.caverock.androidsvg.SVG
import java.io.ByteArrayOutputStream

class CombineImages {

    companion object {
        /**
         * The result has the base bitmap's dimensions, and neither input is modified.
         */
        fun combineImages(originalBitmap: Bitmap, smallBitmap: Bitmap): Bitmap {
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height
            val scaledSmallBitmap =
                Bitmap.createScaledBitmap(smallBitmap, originalWidth, originalHeight, false)
            val combinedBitmap =
                Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(combinedBitmap)
            val paint = Paint()

            paint.isAntiAlias = false
            paint.isFilterBitmap = false
            paint.isDither = false

            canvas.drawBitmap(originalBitmap, 0f, 0f, paint)
            // SRC_OVER puts the overlay on top: transparent overlay pixels let the base show
            // through, and opaque ones replace it.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawBitmap(scaledSmallBitmap, 0f, 0f, paint)
            paint.xfermode = null

            return combinedBitmap
        }

        /**
         * Only the text after the first comma is decoded. A string with no comma, bad Base64, or
         * bytes that are not an image all yield a 1x1 transparent bitmap.
         */
        fun base64ToBitmap(base64String: String): Bitmap {
            return try {
                val base64Data = base64String.split(",", limit = 2).getOrNull(1)
                if (base64Data != null) {
                    val cleanedBase64 = base64Data.replace("\\s".toRegex(), "")
                    // Maps the URL-safe alphabet ('-' and '_') to the standard one, so both
                    // encodings decode.
                    val standardizedBase64 = cleanedBase64.replace("-", "+").replace("_", "/")
                    // Base64 length must be a multiple of 4; e.g. 10 characters gives 10 % 4 = 2,
                    // so two '=' are appended.
                    val paddedBase64 = if (standardizedBase64.length % 4 != 0) {
                        standardizedBase64 + "=".repeat(4 - standardizedBase64.length % 4)
                    } else standardizedBase64

                    val byteArray = Base64.decode(paddedBase64, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                        ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } else {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
            } catch (e: IllegalArgumentException) {
                e.message
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        /**
         * bitmap转Base64字符串
         * @param bitmap 待转换的位图
         * @return Base64字符串
         */
        fun bitmapToBase64(bitmap: Bitmap): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value has no effect. The output has no "prefix,"
            // part, so it needs one added before base64ToBitmap can read it back.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            return Base64.encodeToString(byteArray, Base64.DEFAULT)
        }

        /**
         * The data URI prefix is optional. Any failure, including invalid SVG text, yields a 1x1
         * transparent bitmap.
         */
        fun base64SVGToBitmap(base64Svg: String): Bitmap {
            return try {
                val base64Data = if (base64Svg.startsWith("data:image/svg+xml;base64,")) {
                    base64Svg.substringAfter("data:image/svg+xml;base64,")
                } else {
                    base64Svg
                }
                // 解码Base64
                val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
                val svgContent = String(decodedBytes, Charsets.UTF_8)

                // Only the trimmed start and end are checked, so text with an XML declaration or
                // comment before <svg is rejected here.
                if (!svgContent.trim().startsWith("<svg") || !svgContent.trim().endsWith("</svg>")) {
                    throw IllegalArgumentException("Invalid SVG Data")
                }

                val svg = SVG.getFromString(svgContent)

                val svgWidth = svg.documentWidth.takeIf { it > 0 }?.toInt()
                val svgHeight = svg.documentHeight.takeIf { it > 0 }?.toInt()
                val viewBox = svg.documentViewBox

                // Width and height fall back independently: the document size if positive, else
                // the viewBox size, else 800x600. E.g. width="200", no height and viewBox 0 0 100
                // 50 gives 200x50. A zero viewBox size makes createBitmap throw, and the catch
                // turns that into 1x1.
                val finalWidth = svgWidth ?: viewBox?.width()?.toInt() ?: 800
                val finalHeight = svgHeight ?: viewBox?.height()?.toInt() ?: 600

                val bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawFilter = null
                canvas.drawColor(Color.TRANSPARENT)
                svg.renderToCanvas(canvas)

                bitmap
            } catch (e: Exception) {
                e.message
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }

        /**
         * 处理 Bitmap 以支持黑色、白色和灰色
         *
         * 支持的颜色：
         * - 纯黑色 (#000000) 和接近黑色的颜色
         * - 纯白色 (#FFFFFF) 和接近白色的颜色
         * - 灰色 (#808080) 和接近灰色的颜色
         * - 透明色保持不变
         *
         * @param bitmap 原始 Bitmap
         * @return 转换后的处理过的 Bitmap
         */
        fun processBitmapToTransparent(bitmap: Bitmap): Bitmap {
            // With 30 the ranges are 0..30, 98..158 and 225..255, so they cannot overlap. At 64 or
            // more, gray overlaps black and white, and the earlier when branch wins.
            val tolerance = 30 // 颜色容差值，用于处理接近目标颜色的情况
            // The edits go to a mutable copy, so the caller's bitmap is unchanged.
            val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val width = mutableBitmap.width
            val height = mutableBitmap.height

            // 直接遍历像素处理
            for (x in 0 until width) {
                for (y in 0 until height) {
                    val pixel = mutableBitmap.getPixel(x, y)
                    val alpha = android.graphics.Color.alpha(pixel)

                    // 如果已经是透明色，跳过处理
                    if (alpha == 0) continue

                    val red = android.graphics.Color.red(pixel)
                    val green = android.graphics.Color.green(pixel)
                    val blue = android.graphics.Color.blue(pixel)

                    // 检查黑色（接近黑色：R、G、B都在0-tolerance范围内）
                    val isBlack = red in 0..(0 + tolerance) &&
                                 green in 0..(0 + tolerance) &&
                                 blue in 0..(0 + tolerance)

                    // 检查白色（接近白色：R、G、B都在(255-tolerance)到255范围内）
                    val isWhite = red in (255 - tolerance)..255 &&
                                 green in (255 - tolerance)..255 &&
                                 blue in (255 - tolerance)..255

                    // 检查灰色（接近灰色：R、G、B都在(128-tolerance)到(128+tolerance)范围内）
                    val isGray = red in (128 - tolerance)..(128 + tolerance) &&
                                green in (128 - tolerance)..(128 + tolerance) &&
                                blue in (128 - tolerance)..(128 + tolerance)

                    // 处理颜色：保留黑色、白色和灰色，其他颜色设为透明
                    when {
                        // E.g. (20,25,10) becomes pure black, (140,120,130) becomes 128 gray, and
                        // (200,200,200) becomes transparent. Kept pixels are written fully opaque,
                        // so any partial alpha is lost.
                        isBlack -> {
                            // 黑色保持不变（使用纯黑色确保一致性）
                            mutableBitmap.setPixel(x, y, android.graphics.Color.rgb(0, 0, 0))
                        }
                        isWhite -> {
                            // 白色保持不变（使用纯白色确保一致性）
                            mutableBitmap.setPixel(x, y, android.graphics.Color.rgb(255, 255, 255))
                        }
                        isGray -> {
                            // 灰色保持不变（使用灰色确保一致性）
                            mutableBitmap.setPixel(x, y, android.graphics.Color.rgb(128, 128, 128))
                        }
                        else -> {
                            // 其他颜色设为全透明（透明黑色）
                            mutableBitmap.setPixel(x, y, android.graphics.Color.TRANSPARENT)
                        }
                    }
                }
            }

            return mutableBitmap
        }
    }
}
