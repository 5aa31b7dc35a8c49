/*
 * Starts WeChat payments through the OpenSDK and hands the result to one waiting listener. pay
 * checks the order fields, creates an IWXAPI registered for the order's app id and sends a PayReq.
 * createApi remembers that id, so later checks such as supportsPay reuse it. Results reach the
 * listener only when dispatchPayResult is called.
 */
package com.zalvavel.tangandiet.pay

import android.content.Context
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatPayHelper {

    const val ERR_OK: Int = 0
    const val ERR_USER_CANCEL: Int = -2

    /**
     * Volatile because the listener and app id can be set and read on different threads.
     */
    @Volatile private var resultListener: ((errCode: Int) -> Unit)? = null
    @Volatile private var lastAppId: String = "YOUR_WECHAT_APP_ID"

    fun setResultListener(listener: ((errCode: Int) -> Unit)?) {
        resultListener = listener
    }

    fun dispatchPayResult(errCode: Int) {
        // The listener is cleared before it runs, so a result reaches it at most once and a later
        // dispatch without a new listener does nothing.
        val listener = resultListener
        resultListener = null
        listener?.invoke(errCode)
    }

    fun createApi(context: Context, appId: String = lastAppId): IWXAPI {
        // A blank id falls back to the built-in one, and the id used becomes the default for later
        // calls.
        val targetAppId = appId.ifBlank { "YOUR_WECHAT_APP_ID" }
        lastAppId = targetAppId
        val api = WXAPIFactory.createWXAPI(context.applicationContext, targetAppId, false)
        api.registerApp(targetAppId)
        return api
    }

    fun isWeChatInstalled(context: Context): Boolean {
        return createApi(context).isWXAppInstalled
    }

    fun supportsPay(context: Context): Boolean {
        val api = createApi(context)
        // Minimum WeChat SDK API level that supports payment
        return api.isWXAppInstalled && api.wxAppSupportAPI >= 570425345
    }

    fun pay(context: Context, data: WechatOrderData): Boolean {
        val appId = data.appId.trim().ifBlank { "YOUR_WECHAT_APP_ID" }
        val partnerId = data.partnerId.trim()
        val prepayId = data.prepayId.trim()
        val nonceStr = data.nonceStr.trim()
        val timestamp = data.timestamp.trim()
        val sign = data.sign.trim()
        // If any signed field is missing, it returns false without contacting WeChat; a blank
        // appId or packageValue gets a fallback instead.
        if (partnerId.isEmpty() || prepayId.isEmpty() || nonceStr.isEmpty() || timestamp.isEmpty() || sign.isEmpty()) {
            return false
        }

        val api = createApi(context, appId)
        if (!api.isWXAppInstalled) {
            return false
        }

        val req = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = data.packageValue.trim().ifBlank { "Sign=WXPay" }
            this.nonceStr = nonceStr
            this.timeStamp = timestamp
            this.sign = sign
        }
        // True only means the request was handed to WeChat; the payment outcome is reported
        // separately through dispatchPayResult.
        return api.sendReq(req)
    }
}
