/*
 * Receives the intents WeChat sends back after a payment and hands them to the SDK's handler. Pay
 * responses have their error code forwarded to WeChatPayHelper before the screen closes.
 */
package com.zalvavel.tangandiet.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zalvavel.tangandiet.pay.WeChatPayHelper

/**
 * 微信支付结果回调页：微信按 {包名}.wxapi.WXPayEntryActivity 回调，结果交给 [WeChatPayHelper.dispatchPayResult]。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // If the SDK does not handle the intent, no callback will follow, so the screen closes
        // now.
        if (!WeChatPayHelper.createApi(this).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayHelper.dispatchPayResult(resp.errCode)
        }
        finish()
    }
}
