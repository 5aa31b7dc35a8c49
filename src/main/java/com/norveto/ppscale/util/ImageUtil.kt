package com.norveto.ppscale.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/** 把文字画成秤屏幕上显示的单色字模 */
object ImageUtil {
    /**
     * Draws text (null as empty) in black on a white width x height canvas, left-aligned at offsetX and vertically
     * centred, then packs the pixels row by row, 8 to a byte with the leftmost pixel in the high
     * bit; a dark pixel is 1. The result is (width + 7) / 8 * height bytes.
     */
    @JvmStatic
    fun bitmapToBinary(text: String?, width: Int, height: Int, offsetX: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = height * 0.8f
        }
        val metrics = paint.fontMetrics
        val baseline = (height - metrics.bottom - metrics.top) / 2f
        canvas.drawText(text ?: "", offsetX.toFloat(), baseline, paint)

        val rowBytes = (width + 7) / 8
        val out = ByteArray(rowBytes * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = bitmap.getPixel(x, y)
                val luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
                if (luminance < 128) {
                    val index = y * rowBytes + x / 8
                    out[index] = (out[index].toInt() or (0x80 ushr (x % 8))).toByte()
                }
            }
        }
        bitmap.recycle()
        return out
    }
}
