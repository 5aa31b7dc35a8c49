/*
 * Adds shared headers to every outgoing OkHttp request: the platform, the device brand as channel,
 * the app version, a sanitized User-Agent, and Authorization when a token is stored. intercept
 * builds on the chain's request and reads the token from DataStoreManager on every call, so a
 * token saved later applies to the next request.
 */
package com.zalvavel.tangandiet.network

import android.content.Context
import android.text.TextUtils
import android.webkit.WebSettings
import com.hjq.device.compat.DeviceBrand
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.manager.DataStoreManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 通用请求头拦截器
 */
class RequestHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("Platform", "ANDROID")
            .addHeader("Channel", DeviceBrand.getBrandName())
            .removeHeader("User-Agent")
            .addHeader("User-Agent", getUserAgent(TangAnDietApplication.context))
            .addHeader("App-Version", "1.1.4")

        val authorization = DataStoreManager.getData("authorization", "")
        // The stored default is empty, so until a token is saved requests go out without
        // Authorization.
        if (!TextUtils.isEmpty(authorization)) {
            request.addHeader("Authorization", authorization)
        }
        return chain.proceed(request.build())
    }

    private fun getUserAgent(context: Context): String {
        val userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            // If the WebView user agent cannot be read, the JVM's http.agent property is used
            // instead.
            System.getProperty("http.agent")!!
        }
        // Header values must be printable ASCII; escape everything else as \uXXXX
        val agentBuilder = StringBuffer()
        var i = 0
        val length = userAgent.length
        while (i < length) {
            val c = userAgent[i]
            if (c <= '\u001f' || c >= '\u007f') {
                agentBuilder.append(
                    String.format("\\u%04x", c.code)
                )
            } else {
                agentBuilder.append(c)
            }
            i++
        }
        return agentBuilder.toString()
    }
}
