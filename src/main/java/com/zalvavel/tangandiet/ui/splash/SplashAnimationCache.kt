/*
 * Chooses what the splash screen plays and keeps one downloaded animation file on disk, with its
 * metadata in DataStoreManager. resolvePlayable reads the stored local path. After a download,
 * targetFile picks the file name, and save records the metadata and deletes every other file in
 * the splash folder. clear deletes the file and blanks all four keys. The local path key decides
 * the result: if it is blank, or points to a missing or empty file, the default asset plays.
 */
package com.zalvavel.tangandiet.ui.splash

import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.models.app.SplashAnimationData
import java.io.File

/**
 * 开屏 Lottie 本地缓存（由 [SplashAnimationRepository] 预下载, 开屏页只读取缓存播放）：
 * - 优先播放本地已缓存的服务端动画 JSON: 文件落盘在 `SplashAnimationRepository.prefetchForNextLaunch()`;
 * - 无缓存时退回 [DEFAULT_ASSET] 设计稿动画
 */
object SplashAnimationCache {

    /** 设计稿默认开屏动画（assets） */
    const val DEFAULT_ASSET = "splash_start.json"

    private const val DIR_NAME = "splash"

    /** 开屏要播放的动画来源；服务端未下发 id 时 cacheKey 用本地文件名 */
    data class Playable(
        /** 非空表示播放 assets 中的 [assetFileName] */
        val assetFileName: String? = null,
        /** 非空表示播放本地文件 */
        val file: File? = null,
        /** 区分不同动画的缓存 key */
        val cacheKey: String
    )

    /** 当前应播放的动画：已缓存的服务端动画或默认 assets 缺省态 */
    fun resolvePlayable(): Playable {
        /**
         * An empty default means nothing was saved, or the cache was cleared.
         */
        val path = DataStoreManager.getData("splash_animation_local_path", "")
        if (path.isNotBlank()) {
            val file = File(path)
            // A deleted or zero-length file counts as no cache, so the default asset plays
            // instead.
            if (file.isFile && file.length() > 0L) {
                val id = DataStoreManager.getData("splash_animation_id", file.name)
                // save stores "" when the server sent no id, so the file name becomes the key
                // instead, e.g. "anim.json" gives "splash-anim.json".
                val key = id.ifBlank { file.name }
                return Playable(file = file, cacheKey = "splash-$key")
            }
        }
        // 无可用本地缓存 -> assets 缺省
        return Playable(assetFileName = DEFAULT_ASSET, cacheKey = "splash-default")
    }

    /**
     * Creates filesDir/splash on any call where it is missing; the result of mkdirs is not
     * checked.
     */
    fun dir(): File =
        File(TangAnDietApplication.context.filesDir, DIR_NAME).apply { if (!exists()) mkdirs() }

    /** 按服务端文件名决定本次落盘文件 */
    fun targetFile(data: SplashAnimationData): File {
        // File(it).name drops any directory part of the server name, so "a/b/x.json" becomes
        // "x.json". A name not ending in .json (any case) is ignored in favour of the id, e.g. id
        // "42" gives "42.json", and no id gives "splash.json".
        val name = (data.fileName?.let { File(it).name }?.takeIf { it.endsWith(".json", true) })
            ?: File((data.id?.takeIf { it.isNotBlank() } ?: "splash") + ".json").name
        return File(dir(), name)
    }

    /** 下载落盘成功后持久化元数据, 并清掉同目录其它过期文件 */
    fun save(data: SplashAnimationData, localFile: File) {
        DataStoreManager.putData("splash_animation_id", data.id ?: "")
        DataStoreManager.putData("splash_animation_file_name", data.fileName ?: "")
        DataStoreManager.putData("splash_animation_url", data.url ?: "")
        // resolvePlayable reads only this key and the id; the file name and url are stored but not
        // read here.
        DataStoreManager.putData("splash_animation_local_path", localFile.absolutePath)
        // 清掉同目录其它动画文件, 最多保留当前 1 份
        dir().listFiles()?.forEach { f ->
            if (f.isFile && f.absolutePath != localFile.absolutePath) runCatching { f.delete() }
        }
    }

    /** 清空缓存, 下次启动回退默认动画 */
    fun clear() {
        val path = DataStoreManager.getData("splash_animation_local_path", "")
        // A failed delete is ignored, but the keys are still blanked, so resolvePlayable returns
        // the default even if the file stays.
        if (path.isNotBlank()) runCatching { File(path).delete() }
        DataStoreManager.putData("splash_animation_id", "")
        DataStoreManager.putData("splash_animation_file_name", "")
        DataStoreManager.putData("splash_animation_url", "")
        DataStoreManager.putData("splash_animation_local_path", "")
    }
}
