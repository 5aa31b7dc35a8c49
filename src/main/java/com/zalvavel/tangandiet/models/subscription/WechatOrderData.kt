package com.zalvavel.tangandiet.models.subscription

/**
 * 微信下单成功返回
 */
data class WechatOrderData(
    val outTradeNo: String = "",
    val amount: String = "",
    val displayAmount: String = "",
    val subject: String = "",
    val appId: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val packageValue: String = "Sign=WXPay",
    val nonceStr: String = "",
    val timestamp: String = "",
    val sign: String = "",
)
