/*
 * Measures, formats and clears the app's cache. Sizes are summed recursively over the internal
 * cache, code cache and external cache directories. Clearing empties Glide's memory cache on the
 * calling thread, then wipes Glide's disk cache and those directories on a worker thread. After
 * that it posts the optional callback to the main looper.
 */
package com.zalvavel.tangandiet.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.io.deleteRecursively

object AppCacheHelper {

    /**
     * 递归统计缓存目录占用字节数（跳过不可读项）。
     */
    fun calculateCacheBytes(context: Context): Long {
        var total = 0L
        total += dirSize(context.cacheDir)
        total += dirSize(context.codeCacheDir)
        context.externalCacheDir?.let { total += dirSize(it) }
        return total
    }

    fun formatCacheSize(bytes: Long): String {
        // Examples: 1536 bytes gives 1.5 and "1.5KB"; 5,242,880 bytes gives kb = 5120, then mb =
        // 5.0 and "5.0MB". Both MB branches format identically.
        if (bytes <= 0L) return "0KB"
        val kb = bytes / 1024.0
        return when {
            kb < 1024 -> String.format(Locale.getDefault(), "%.1fKB", kb)
            else -> {
                val mb = kb / 1024
                if (mb < 10) {
                    String.format(Locale.getDefault(), "%.1fMB", mb)
                } else {
                    String.format(Locale.getDefault(), "%.1fMB", mb)
                }
            }
        }
    }

    /**
     * 清除 Glide 缓存与应用 cache 目录；完成后在主线程回调。
     */
    fun clearCache(
        context: Context,
        onDone: (() -> Unit)? = null,
    ) {
        val app = context.applicationContext
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the two calls are split around the thread.
        Glide.get(app).clearMemory()
        thread {
            // Each step is wrapped separately, so an exception in one deletion does not skip the
            // rest.
            runCatching { Glide.get(app).clearDiskCache() }
            runCatching { app.cacheDir.deleteRecursively() }
            runCatching { app.codeCacheDir.deleteRecursively() }
            runCatching { app.externalCacheDir?.deleteRecursively() }
            // The callback always runs on the main thread, even when every deletion failed.
            Handler(Looper.getMainLooper()).post {
                onDone?.invoke()
            }
        }
    }

    private fun dirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0L
        if (dir.isFile) return dir.length()
        var size = 0L
        // listFiles returns null for an unreadable directory, so that directory adds 0 instead of
        // throwing.
        dir.listFiles()?.forEach { child ->
            size += if (child.isDirectory) dirSize(child) else child.length()
        }
        return size
    }
}
