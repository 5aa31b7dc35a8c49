/*
 * Tests the membership store for a signed-in user who reaches it from a locked diet-plan feature.
 * openStore launches SubscribeActivity with that entry source and waits for the server's plans.
 * checkout selects the year plan, opens the pay sheet and pays by WeChat or Alipay. installWeChat
 * and weChatReplies make the device look like it has WeChat and deliver WeChat's pay reply to
 * WXPayEntryActivity. Outcomes are judged by the test server's orders, toasts, started activities
 * and a fresh subscription status query. Order matters: the server must hold an order before a
 * reply is sent, and in the success test the order is marked paid before the reply.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.subscription.SubscriptionPlan
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.exchange.ExchangeSuccessActivity
import com.zalvavel.tangandiet.ui.main.mine.SubscriptionRecordActivity
import com.zalvavel.tangandiet.ui.main.recipe.DietPlanActivity
import com.zalvavel.tangandiet.wxapi.WXPayEntryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration

/** The store opened from a locked feature, paying by Alipay or WeChat, and the tier-upgrade checkout. */
@RunWith(RobolectricTestRunner::class)
class SubscribeJobsTest : AppTestBase() {

    /**
     * Set by signIn before each test; calls and checks in the class use this user's token.
     */
    private lateinit var token: String

    @Before
    fun signIn() {
        token = signedIn("13800138001")
    }

    /** The store as the diet plan's locked rescue day opens it, once the server's page is shown. */
    private fun openStore(): SubscribeActivity {
        val store = launch<SubscribeActivity>(
            Intent(app, SubscribeActivity::class.java).putExtra(SubscribeActivity.EXTRA_ENTRY_SOURCE, "食谱首页-饮食计划")
        )
        // The year plan's name stays empty until the server's membership page is applied, so its
        // text is the readiness signal.
        idleUntil("the membership page") { store.mBinding.planYear.tvPlanName.text.isNotEmpty() }
        return store
    }

    /**
     * Asks the server directly, without going through the screens; the !! fails the test if the
     * response or its data is missing.
     */
    private fun isVip(): Boolean = runBlocking { SubscribeRepository().getSubscriptionStatus() }!!.data!!.isVIP

    /** Taps the checkout button, picks [wechat] or Alipay in the pay sheet and pays. */
    private fun checkout(store: SubscribeActivity, wechat: Boolean) {
        tap(store.mBinding.planYear.root)
        tap(store.mBinding.btnUpgrade)
        // The pay sheet is in its own window, so it is found through viewInAnyWindow and must be
        // shown before it is used.
        idleUntil("the pay sheet") { viewInAnyWindow<View>(R.id.btn_pay)?.isShown == true }
        // Without this tap the sheet pays by Alipay, which the Alipay test relies on.
        if (wechat) tap(viewInAnyWindow<View>(R.id.layout_wechat)!!)
        tap(viewInAnyWindow<View>(R.id.btn_pay)!!)
    }

    /** WeChat as installed: its manifest names the activity that takes pay requests. */
    private fun installWeChat() {
        // Without this package and its meta-data the app reports WeChat as not installed, as the
        // first WeChat test shows.
        val payEntry = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; metaData = payEntry }
        })
    }

    /** WeChat's reply to the pay request, as the WeChat app delivers it to the entry activity. */
    private fun weChatReplies(errCode: Int) {
        // The same content, SDK value and package go into the checksum extra as into their own
        // extras, so the checksum matches the fields it covers.
        val content = "weixin://sendresp?appid=stub-wechat-app"
        val sdk = 0x28000000
        // PayResp writes errCode and its other fields into the bundle that becomes the intent's
        // extras; the tests send 0 for the paid order and -1 for the failure case.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val intent = Intent(app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content)
            .putExtra(ConstantsAPI.SDK_VERSION, sdk)
            .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CHECK_SUM, WxChecksum.a(content, sdk, "com.tencent.mm"))
        // setup takes the entry activity through create and resume, the point where it receives
        // the reply intent.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()
    }

    /**
     * Takes queued started intents until one is the success screen; any stops at the first match,
     * so intents after it stay queued.
     */
    private fun startedSuccessScreen(): Boolean =
        generateSequence { nextStartedOrNull() }.any { it.component?.className == ExchangeSuccessActivity::class.java.name }

    @Test
    fun storeFromALockedFeatureShowsTheServersEditionsAndPrices() {
        val store = openStore()
        // These names and prices come from the server's membership page, not from the layout.
        assertEquals("年度", store.mBinding.planYear.tvPlanName.text.toString())
        assertEquals("198", store.mBinding.planYear.tvPriceValue.text.toString())
        assertEquals("118", store.mBinding.planHalfYear.tvPriceValue.text.toString())
        // Switching to the large-family tab reprices the year plan from 198 to 498; one idle of
        // the looper is enough for that.
        tap(store.mBinding.includeEditionTabs.tvEditionLargeFamily)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("498", store.mBinding.planYear.tvPriceValue.text.toString())
    }

    @Test
    fun alipayCreatesAnUnpaidOrderAndTheCancelledSheetGrantsNothing() {
        checkout(openStore(), wechat = false)
        // The wait keys on the cancelled toast; after it, the order must exist but grant nothing.
        idleUntil("the Alipay answer") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.subscribe_pay_cancelled) }
        // Exactly one order was created even though the payment was cancelled.
        assertEquals(1, server.orderIds().size)
        assertFalse(startedSuccessScreen())
        assertFalse(isVip())
    }

    @Test
    fun weChatWithoutTheAppCreatesNoOrderAndAFailedReplyGrantsNothing() {
        val store = openStore()
        checkout(store, wechat = true)
        idleUntil("the not-installed toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.subscribe_pay_wechat_not_installed) }
        // Without WeChat installed, checkout stops before any order is created.
        assertTrue("no order without WeChat", server.orderIds().isEmpty())

        installWeChat()
        checkout(store, wechat = true)
        idleUntil("the WeChat order") { server.orderIds().size == 1 }
        // A short pause lets the app finish its pay request before the reply arrives.
        idleFor(300)
        weChatReplies(-1)
        idleUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.subscribe_pay_failed) }
        assertFalse(startedSuccessScreen())
        assertFalse(isVip())
    }

    @Test
    fun anOrderThatTheServerMarksPaidShowsTheSuccessScreenAndUnlocksTheRescueDay() {
        installWeChat()
        checkout(openStore(), wechat = true)
        idleUntil("the WeChat order") { server.orderIds().size == 1 }
        idleFor(300)
        // The order is marked paid on the server before the success reply, so the app's follow-up
        // finds it paid.
        assertTrue(server.markOrderPaid(server.orderIds().single()))
        weChatReplies(0)
        val next = awaitScreen(ExchangeSuccessActivity::class.java)
        val success = launch<ExchangeSuccessActivity>(next)
        assertEquals(app.getString(R.string.pay_success_title_personal), success.mBinding.tvSuccessTitle.text.toString())
        // The order history shows when it was bought in the display form.
        val orders = launch<SubscriptionRecordActivity>(Intent(app, SubscriptionRecordActivity::class.java)).mBinding.rvOrders
        idleUntil("the paid order") { orders.adapter?.itemCount == 1 }
        // Measured and laid out by hand at 1080 by 1920 so the RecyclerView binds its first row.
        orders.measure(0, 0); orders.layout(0, 0, 1080, 1920)
        val time = orders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_time).text.toString()
        // The time must follow the label as a year-month-day date plus hours and minutes, with no
        // seconds.
        assertTrue(time, Regex("购买时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}").matches(time))

        val plan = launch<DietPlanActivity>(DietPlanActivity.createIntent(app))
        idleFor(300)
        tap(plan.mBinding.btnRemedy)
        // This toast comes from past the membership gate, and no SubscribeActivity may have been
        // started by the tap.
        idleUntil("past the membership gate") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.recipe_entry_need_generate_first) }
        assertFalse(generateSequence { nextStartedOrNull() }.any { it.component?.className == SubscribeActivity::class.java.name })
    }

    @Test
    fun aHalfYearMemberChoosingTheYearIsOfferedAChange() {
        // Calls SubscribeCtaResolver directly: a half-year personal member picking the year plan
        // gets CHANGE.
        val current = SubscriptionStatus(isVIP = true, productId = "com.tangan.vip.personal_half_year")
        val year = SubscriptionPlan(id = "com.tangan.vip.year", period = "year")
        assertEquals(SubscribeCtaAction.CHANGE, SubscribeCtaResolver.resolve(current, true, null, SubscribeEdition.PERSONAL, "year", year))
    }

    @Test
    fun tierUpgradeChecksOutTheFamilyEditionByAlipay() {
        // A personal year paid today: its whole ¥198 counts towards the small-family year's ¥328.
        val paid = call("POST", "api/me/orders/wechat", mapOf("planId" to "com.tangan.vip.year"), token)
        // The personal year order is paid before the store opens, so the store starts from an
        // active personal year.
        assertTrue(server.markOrderPaid(paid.getAsJsonObject("data").get("outTradeNo").asString))
        val store = openStore()
        tap(store.mBinding.includeEditionTabs.tvEditionSmallFamily)
        tap(store.mBinding.planYear.root)
        tap(store.mBinding.btnUpgrade)
        val upgrade = awaitStarted("the upgrade checkout")
        assertEquals(SubscribeUpgradeActivity::class.java.name, upgrade.component!!.className)
        val screen = launch<SubscribeUpgradeActivity>(upgrade)
        idleUntil("the upgrade price") { screen.mBinding.btnConfirm.isEnabled && screen.mBinding.tvPayFinal.text.isNotEmpty() }
        // The credit of 198 against the small-family year's 328 leaves 328 − 198 = 130 to pay.
        assertEquals("¥198 ¥130", "${screen.mBinding.tvCredit.text} ${screen.mBinding.tvPayFinal.text}")
        tap(screen.mBinding.btnConfirm)
        idleUntil("the pay sheet") { viewInAnyWindow<View>(R.id.btn_pay)?.isShown == true }
        tap(viewInAnyWindow<View>(R.id.btn_pay)!!)
        idleUntil("the family order") { server.orderIds().size == 2 }
        idleFor(500)
        // The family order is created as the second order, yet no success screen is started after
        // it.
        assertNull(generateSequence { nextStartedOrNull() }.firstOrNull { it.component?.className == ExchangeSuccessActivity::class.java.name })
    }

    @Test
    fun largeToSmallIsLockedUntilTheLockSheetRemovesAMember() {
        val order = call("POST", "api/me/orders/wechat", mapOf("planId" to "com.tangan.vip.family6.year"), token)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        repeat(3) { call("POST", "api/family/members", mapOf("relationship" to "other", "nickname" to "家人$it"), token) }
        // The server's clock is moved 400 days on, so the large-family year paid just now is over
        // a year old when the store opens.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(400)))
        val store = openStore()
        tap(store.mBinding.includeEditionTabs.tvEditionSmallFamily)
        tap(store.mBinding.planYear.root)
        tap(store.mBinding.btnUpgrade)
        // The lock sheet must list 4 members and show no pay button while it blocks the change.
        idleUntil("the lock sheet") { viewInAnyWindow<RecyclerView>(R.id.rv_members)?.adapter?.itemCount == 4 }
        assertTrue(viewInAnyWindow<View>(R.id.btn_pay)?.isShown != true)

        val rows = viewInAnyWindow<RecyclerView>(R.id.rv_members)!!
        // Row 1 is selected for removal, then the sheet's own confirm button is tapped.
        tap(rows.getChildAt(1))
        tap((rows.parent as View).findViewById<View>(R.id.btn_confirm))
        idleUntil("the delete confirm") { viewInAnyWindow<View>(R.id.layout_members) != null }
        // The second confirm belongs to the delete dialog and is found through the parent of its
        // members layout.
        tap((viewInAnyWindow<View>(R.id.layout_members)!!.parent as View).findViewById<View>(R.id.btn_confirm))
        idleUntil("the member removed") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.subscribe_large_to_small_delete_success) }
        // After the removal, the first family plan holds 3 members.
        assertEquals(3, call("GET", "api/family", token = token).getAsJsonObject("data").getAsJsonArray("plans")[0].asJsonObject.getAsJsonArray("members").size())

        // Half a second lets the sheets close before checkout is tried again, which now reaches
        // the pay sheet.
        idleFor(500)
        tap(store.mBinding.planYear.root)
        tap(store.mBinding.btnUpgrade)
        idleUntil("the pay sheet") { viewInAnyWindow<View>(R.id.btn_pay)?.isShown == true }
    }
}
