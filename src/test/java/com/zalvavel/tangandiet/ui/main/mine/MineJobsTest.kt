package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration

/** The mine area's screens against the backend: profile edits, support and account pages. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest : AppTestBase() {

    private fun signedIn(): String {
        val token = signInDirectly("+8613800138000")
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        return token
    }

    private fun profileOnServer(token: String) = call("GET", "api/me/profile", token = token).getAsJsonObject("data")

    @Test
    fun nicknameEditRefusesAnEmptyNameAndSavesANewOne() {
        val token = signedIn()
        ProfileData.nickname = "旧名"
        val screen = launch<ProfileNicknameActivity>(
            Intent(app, ProfileNicknameActivity::class.java).putExtra("extra_nickname", "旧名")
        )

        typeInto(screen.mBinding.etNickname, "  ")
        assertFalse("an empty nickname cannot be sent", screen.mBinding.btnConfirm.isEnabled)

        typeInto(screen.mBinding.etNickname, "小棠")
        screen.mBinding.btnConfirm.performClick()
        idleUntil("the nickname to be saved") { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("小棠", shadowOf(screen).resultIntent.getStringExtra("extra_nickname"))
        assertEquals("小棠", ProfileData.nickname)
        assertEquals("小棠", profileOnServer(token).get("nickname").asString)
    }

    @Test
    fun deletingTheAccountClearsEverythingAndRestartsAtTheLauncher() {
        val token = signedIn()
        ProfileData.nickname = "小棠"
        val help = launch<HelpCenterActivity>()

        help.mBinding.llDelete.performClick()
        var confirm: View? = null
        idleUntil("the delete confirmation") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        assertFalse("the agreement must be accepted first", confirm!!.isEnabled)
        viewInAnyWindow<View>(R.id.iv_agreement)!!.performClick()
        confirm!!.performClick()

        // The app ends its process after starting the launcher; the test keeps its JVM.
        assertTrue("the app ends its process", trapExit {
            // The restart is posted 500 ms after the reply, so the looper's clock moves on meanwhile.
            idleUntil("the app to restart") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); false }
        })
        assertEquals(SplashActivity::class.java.name, nextStartedOrNull()!!.component!!.className)
        assertNull("the server dropped the account", server.userIdForToken(token))
        assertFalse(AppSessionManager.isLoggedIn())
        assertEquals("", DataStoreManager.getData("authorization", ""))
        assertEquals("", ProfileData.nickname)
    }

    @Test
    fun aboutPageShowsTheAppVersion() {
        val about = launch<AboutUsActivity>()
        assertTrue(about.mBinding.tvAppVersion.text.contains("0.1.2"))
    }

    @Test
    fun couponsAndOrderHistoryListWhatAPaidOrderGranted() {
        val token = signedIn()
        val order = call(
            "POST", "api/me/orders/wechat",
            mapOf("planId" to "com.tangan.vip.year", "selectedBenefits" to listOf("dish_pack")), token
        ).getAsJsonObject("data").get("outTradeNo").asString
        assertTrue(server.markOrderPaid(order))

        val coupons = launch<CouponCenterActivity>()
        idleUntil("the coupon list") { coupons.mBinding.rvCoupons.visibility == View.VISIBLE }
        assertEquals(View.GONE, coupons.mBinding.layoutEmpty.visibility)

        val orders = launch<SubscriptionRecordActivity>()
        idleUntil("the order history") { orders.mBinding.rvOrders.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, orders.mBinding.rvOrders.visibility)
    }

    /** Runs [block] with System.exit trapped; true when the app tried to exit. */
    private fun trapExit(block: () -> Unit): Boolean {
        class ExitTrapped : SecurityException("exit")
        val previous = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) = Unit
            override fun checkPermission(perm: Permission, context: Any?) = Unit
            override fun checkExit(status: Int) = throw ExitTrapped()
        })
        return try {
            block()
            false
        } catch (e: Throwable) {
            if (generateSequence(e) { it.cause }.none { it is ExitTrapped }) throw e
            true
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(previous)
        }
    }
}
