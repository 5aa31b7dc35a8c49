/*
 * Drives the WeChat pay entry activity under Robolectric with three reply intents built by reply,
 * all reporting to the one listener set on WeChatPayHelper. The launches share that listener, so
 * their order matters. The forged reply comes first, while the listener still waits, so a null
 * result shows that reply was dropped. A genuine cancel then arrives, and a later success must not
 * reach the used listener.
 */
package com.zalvavel.tangandiet.wxapi

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalvavel.tangandiet.pay.WeChatPayHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** WeChat's pay reply reaches the waiting pay screen through dispatchPayResult; a reply not from WeChat does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXPayEntryActivityTest {

    /** The reply intent as the WeChat app sends it (token, package and checksum of the open SDK's contract). */
    private fun reply(errCode: Int, fromWeChat: Boolean = true): Intent {
        // Both the content and the sdk value go into the extras and into the checksum, so changing
        // one without the other breaks the checksum.
        val content = "weixin://sendresp?appid=stub-wechat-app"
        val sdk = 0x28000000
        // PayResp.toBundle writes errCode into the extras, where the activity reads it back.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        // Only the token extra differs between a genuine reply and a forged one.
        return Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, if (fromWeChat) ConstantsAPI.Token.WX_TOKEN_VALUE_MSG else "other")
            .putExtra(ConstantsAPI.CONTENT, content)
            .putExtra(ConstantsAPI.SDK_VERSION, sdk)
            .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CHECK_SUM, WxChecksum.a(content, sdk, "com.tencent.mm"))
    }

    @Test
    fun payReplyGoesToTheWaitingListenerOnceAndForgedRepliesAreDropped() {
        var result: Int? = null
        WeChatPayHelper.setResultListener { result = it }
        // setup() runs the activity through create, start and resume, so it has handled its intent
        // before the asserts below.
        val forged = Robolectric.buildActivity(WXPayEntryActivity::class.java, reply(-2, fromWeChat = false)).setup().get()
        assertNull(result)
        // A dropped reply still finishes the activity.
        assertTrue(forged.isFinishing)

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, reply(WeChatPayHelper.ERR_USER_CANCEL)).setup().get()
        assertEquals(WeChatPayHelper.ERR_USER_CANCEL, result)
        assertTrue(entry.isFinishing)

        // A successful reply arrives after the listener has already heard the cancel.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, reply(WeChatPayHelper.ERR_OK)).setup()
        assertEquals("a listener hears one result only", WeChatPayHelper.ERR_USER_CANCEL, result)
    }
}
