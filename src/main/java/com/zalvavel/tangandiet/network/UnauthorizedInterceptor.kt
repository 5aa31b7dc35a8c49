/*
 * Checks each OkHttp response for status 401 and then notifies AuthSessionManager of an expired
 * session, passing the same response on.
 */
package com.zalvavel.tangandiet.network

import com.zalvavel.tangandiet.manager.AuthSessionManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UnauthorizedInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code == HTTP_UNAUTHORIZED) {
            AuthSessionManager.handleSessionExpired()
        }

        // Even a 401 response is returned, so callers still see the failed request.
        return response
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
    }
}
