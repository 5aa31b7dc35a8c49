/*
 * Wraps the redeem-code network call by building a RedeemCodeRequest from the code. It returns the
 * server's ApiResponse, or null when mNetWork is null.
 */
package com.zalvavel.tangandiet.ui.exchange

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.RedeemCodeData
import com.zalvavel.tangandiet.models.subscription.RedeemCodeRequest

/**
 * 仓库层：
 * - 封装兑换码网络调用并返回 [ApiResponse]
 */
class ExchangeRepository : BaseRepository() {

    suspend fun redeemCode(code: String): ApiResponse<RedeemCodeData>? {
        return mNetWork?.redeemCode(RedeemCodeRequest(code))
    }
}
