/*
 * Holds an Alipay order payload for Gson, accepting camelCase or snake_case keys and the orderStr
 * spelling for orderInfo.
 */
package com.zalvavel.tangandiet.models.subscription

import com.google.gson.annotations.SerializedName

data class AlipayOrderData(
  @SerializedName(value = "orderInfo", alternate = ["order_info", "orderStr", "order_str"])
  val orderInfo: String? = null,
  @SerializedName(value = "outTradeNo", alternate = ["out_trade_no"])
  val outTradeNo: String? = null
)
