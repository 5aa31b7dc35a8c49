package com.zalvavel.tangandiet.models.subscription

/**
 * 微信支付下单请求体
 */
data class WechatOrderRequest(
    val planId: String,
    val selectedBenefits: List<String> = emptyList(),
)
