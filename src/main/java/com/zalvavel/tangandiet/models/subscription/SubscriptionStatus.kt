/*
 * Holds a subscription status that Gson reads from JSON, where the autoRenew field is filled from
 * either the "autoRenew" or the "willAutoRenew" key.
 */
package com.zalvavel.tangandiet.models.subscription

import com.google.gson.annotations.SerializedName

/**
 * 订阅状态信息
 */
data class SubscriptionStatus(
    @SerializedName("isVIP") val isVIP: Boolean = false,
    val expiresAt: String? = null,
    val appleExpiresAt: String? = null,
    val productId: String? = null,
    val environment: String? = null,
    val isFirstSubscription: Boolean = true,
    /** 自动续费（接口返回 autoRenew / willAutoRenew） */
    @SerializedName(value = "autoRenew", alternate = ["willAutoRenew"])
    val autoRenew: Boolean? = null,
    // 额外字段（可选）
    val tier: String? = null,
    val tierLabel: String? = null,
    val role: String? = null,
    val state: String? = null,
    val period: String? = null,
    val periodLabel: String? = null
) {
    /**
     * Read-only alias that returns autoRenew, so code reading either name sees the same value,
     * including null when it is unset.
     */
    val willAutoRenew: Boolean?
        get() = autoRenew
}
