/*
 * Runs on every OkHttp response and passes the peeked body text to AppForceUpdateHelper when it is
 * not blank. It returns the original response untouched, so later parsing still sees the full
 * body.
 */
package com.zalvavel.tangandiet.network

import com.zalvavel.tangandiet.ui.splash.AppForceUpdateHelper
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 全局 HTTP 响应拦截：把响应 body 交给 AppForceUpdateHelper 判断是否需要弹出强制更新。
 *
 * <p>注意：只查看“body 的前缀片段”，避免在拦截器里读取完整 body 导致影响后续业务解析。</p>
 */
class ClientForceUpdateInterceptor : Interceptor {
    companion object {
        /**
         * 512 × 1024 = 524,288 bytes; a longer body is checked only up to this length.
         */
        private const val MAX_PEEK_BYTES = 512L * 1024L
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // peekBody 不应消费原始 body，只负责“读一段用于判断”。
        val bodyStr = runCatching { response.peekBody(MAX_PEEK_BYTES).string() }.getOrNull()
        if (!bodyStr.isNullOrBlank()) {
            AppForceUpdateHelper.showIfNeeded(bodyStr)
        }

        return response
    }
}
