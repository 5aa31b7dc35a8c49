/*
 * Wraps the network API held by BaseRepository as suspend calls for the subscription screen:
 * membership page data, subscription status, and Alipay or WeChat order creation for a plan id.
 * Each call returns null when no network instance is set, and only the two order calls pass their
 * response through checkUnauthorized.
 */
package com.zalvavel.tangandiet.ui.subscribe

import com.zalvavel.tangandiet.api.TangAnDietApi
import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.AlipayOrderRequest
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.zalvavel.tangandiet.models.subscription.WechatOrderRequest

class SubscribeRepository : BaseRepository() {

    suspend fun getMembershipPage(): ApiResponse<MembershipPageData>? {
        return mNetWork?.getMembershipPage()
    }

    suspend fun getSubscriptionStatus(): ApiResponse<SubscriptionStatus>? {
        return mNetWork?.getSubscriptionStatus()
    }

    suspend fun createAlipayOrder(planId: String): ApiResponse<AlipayOrderData>? {
        // Returns early so no request object is built without an API; a null response is passed on
        // as null and skips checkUnauthorized.
        val api: TangAnDietApi = mNetWork ?: return null
        return api.createAlipayOrder(AlipayOrderRequest(planId))
            ?.let { checkUnauthorized(it) }
    }

    suspend fun createWechatOrder(planId: String): ApiResponse<WechatOrderData>? {
        val api: TangAnDietApi = mNetWork ?: return null
        return api.createWechatOrder(WechatOrderRequest(planId))
            ?.let { checkUnauthorized(it) }
    }
}
