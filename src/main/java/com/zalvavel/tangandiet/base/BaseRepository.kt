/*
 * Repository base that builds the API service once, on the first read of mNetWork; if building
 * throws, the exception is dropped and the value stays null for that instance.
 */
package com.zalvavel.tangandiet.base

import com.zalvavel.tangandiet.api.TangAnDietApi
import com.zalvavel.tangandiet.manager.AuthSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.network.RetrofitServiceBuilder

/**
 * 仓库基类：持有按当前接口环境创建的 [TangAnDietApi]；创建失败时为 null。
 */
open class BaseRepository {

    protected val mNetWork: TangAnDietApi? by lazy {
        runCatching { RetrofitServiceBuilder.createService(TangAnDietApi::class.java) }.getOrNull()
    }

    /** 接口体 code 为 401 时按登录失效处理，原样返回响应 */
    protected fun <T> checkUnauthorized(response: ApiResponse<T>): ApiResponse<T> {
        if (response.code == ApiResponse.CODE_UNAUTHORIZED) {
            AuthSessionManager.handleSessionExpired()
        }
        // Returned unchanged either way, so callers still see the code.
        return response
    }
}
