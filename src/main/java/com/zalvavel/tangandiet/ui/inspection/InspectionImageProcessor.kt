/*
 * Both entry points decode into a Bitmap and share save, which throws on a null bitmap, scales and
 * mirrors with a single Matrix, and writes a JPEG at quality 90 under a nanoTime-based name.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import java.io.File

/**
 * 上传前处理照片：解码、按需水平镜像（前置摄像头）、长边缩到 [MAX_SIDE] 以内，
 * 以 JPEG 写入缓存目录 inspection/processed_*.jpg（上传方用完即按此名删除）并返回其 Uri。无法解码时抛出异常。
 */
object InspectionImageProcessor {

    private const val MAX_SIDE = 1600
    private const val JPEG_QUALITY = 90

    fun process(context: Context, uri: Uri, mirrorHorizontally: Boolean): Uri {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        return save(context, bitmap, mirrorHorizontally)
    }

    fun processFile(context: Context, file: File, mirrorHorizontally: Boolean): Uri =
        save(context, BitmapFactory.decodeFile(file.absolutePath), mirrorHorizontally)

    private fun save(context: Context, source: Bitmap?, mirrorHorizontally: Boolean): Uri {
        // 无法解码时不带文案抛出，拍摄页显示通用的「照片处理失败」提示
        val bitmap = source ?: throw IllegalStateException()
        // Only shrinks: a 4000x3000 photo gets 1600/4000 = 0.4 and becomes 1600x1200, while a
        // 1200x900 one keeps scale 1.
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val matrix = Matrix().apply {
            // A negative x scale flips the image; createBitmap shifts the transformed result back
            // so it starts at the origin.
            postScale(if (mirrorHorizontally) -scale else scale, scale)
        }
        // With nothing to change, the decoded bitmap is written as is, without a copy.
        val out = if (scale == 1f && !mirrorHorizontally) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val dir = File(context.cacheDir, "inspection").apply { mkdirs() }
        val target = File(dir, "processed_${System.nanoTime()}.jpg")
        target.outputStream().use { out.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return Uri.fromFile(target)
    }
}
