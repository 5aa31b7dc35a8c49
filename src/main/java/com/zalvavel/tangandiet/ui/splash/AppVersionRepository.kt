/*
 * Exposes the version check as a suspend call whose response carries AppVersionCheckData, the same
 * model the force-update helper reads.
 */
package com.zalvavel.tangandiet.ui.splash

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.app.AppVersionCheckData

class AppVersionRepository : BaseRepository() {

    /**
     * 以版本号 "1.1.4" 请求版本检查；无网络实例时返回 null。
     */
    suspend fun checkAppVersion(): ApiResponse<AppVersionCheckData>? =
        mNetWork?.checkAppVersion("1.1.4")
}
