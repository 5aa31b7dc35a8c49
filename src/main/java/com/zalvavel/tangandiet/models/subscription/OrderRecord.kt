/*
 * Describes one recharge or order record; every field is nullable and defaults to null when
 * absent.
 */
package com.zalvavel.tangandiet.models.subscription

/**
 * 单条充值/订单记录。
 */
data class OrderRecord(
  val transactionTime: String? = null,
  val price: Double? = null,
  val planName: String? = null,
  val orderId: String? = null,
  val paymentMethod: String? = null
) {
  /**
   * paymentMethod is a plain String, so values outside these known constants still fit the field.
   */
  companion object {
    const val METHOD_APPLE_IAP = "apple_iap"
    const val METHOD_ALIPAY = "alipay"
    const val METHOD_WECHAT = "wechat"
    const val METHOD_REDEMPTION_CODE = "redemption_code"
  }
}
