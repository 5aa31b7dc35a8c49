/*
 * Downloads the animation the server announces and keeps it for the next cold start only if it
 * parses as Lottie. prefetchForNextLaunch runs on Dispatchers.IO in this order: fetch metadata
 * through mNetWork, download the bytes with its own OkHttp client, check the text, parse it, then
 * write through SplashAnimationCache.targetFile and save. Any failure before the write returns
 * false and leaves the earlier cache untouched.
 */
package com.zalvavel.tangandiet.ui.splash

import com.airbnb.lottie.LottieCompositionFactory
import com.zalvavel.tangandiet.base.BaseRepository
import java.util.concurrent.TimeUnit
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 开屏动画本地缓存仓库（开屏页本身只渲染缓存动画）。
 *
 * [prefetchForNextLaunch] 将服务端动画 JSON 校验为可解析的 Lottie JSON 后下载到本地缓存,
 * 供下一次冷启动开屏播放。
 */
class SplashAnimationRepository : BaseRepository() {

    /** 下载专用 client, 独立超时 */
    private val downloadClient: OkHttpClient by lazy {
        // Built lazily on the first download, with a 15 s connect timeout and a 20 s read timeout.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 拉取服务端动画 JSON 并落盘本地缓存
     *
     * 下载成功并校验可播放返回 true
     */
    suspend fun prefetchForNextLaunch(): Boolean = withContext(Dispatchers.IO) {
        // 请求异常按无动画处理
        val json = runCatching { mNetWork?.getSplashAnimation() }.getOrNull()
        // A null mNetWork, a thrown request or an unsuccessful response all give false.
        if (json == null || !json.isSuccess) return@withContext false
        val data = json.data ?: return@withContext false
        val url = data.url?.trim().orEmpty()
        if (url.isEmpty()) {
            return@withContext false
        }

        val bytes = downloadBytes(url)
        if (bytes == null || bytes.isEmpty()) return@withContext false

        // 预校验为可解析的 Lottie JSON（非 json 直接丢弃不落盘）
        val jsonText = String(bytes, Charsets.UTF_8)
        // A cheap test before the full parse: after leading whitespace the text must start with
        // '{', so an array or an HTML page is dropped.
        if (jsonText.isBlank() || !jsonText.trimStart().startsWith("{")) {
            return@withContext false
        }
        // The null cache key parses without caching the composition; a null value means parsing
        // failed.
        if (runCatching { LottieCompositionFactory.fromJsonStringSync(jsonText, null).value }.getOrNull() == null) {
            return@withContext false
        }

        val target = SplashAnimationCache.targetFile(data)
        runCatching {
            target.parentFile?.mkdirs()
            // writeBytes replaces a file of the same name; save runs only if the write succeeded,
            // so the stored path is written only after the file itself.
            target.writeBytes(bytes)
            SplashAnimationCache.save(data, target)
            true
        }.getOrDefault(false)
    }

    /** 下载动画内容, 失败返回 null */
    private fun downloadBytes(url: String): ByteArray? = runCatching {
        val request = Request.Builder().url(url).get().build()
        downloadClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            response.body?.bytes()
        }
    }.getOrNull()

}
