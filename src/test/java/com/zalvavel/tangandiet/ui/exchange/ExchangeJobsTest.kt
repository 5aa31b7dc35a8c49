/*
 * Drives the redeem screen through three inputs in one test: a blank code keeps the confirm button
 * disabled, a wrong code raises the refusal toast and starts nothing, and a valid code opens the
 * success screen with 30 days and makes the account a member on the backend. The success screen is
 * then launched from the captured intent, so its start button can be checked to lead home.
 */
package com.zalvavel.tangandiet.ui.exchange

import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Redeeming a code: an empty one cannot be sent, a wrong one is refused, a valid one grants its days and 开始使用 goes home. */
@RunWith(RobolectricTestRunner::class)
class ExchangeJobsTest : AppTestBase() {

    @Test
    fun redeemCodeEmptyWrongAndValid() {
        val token = signedIn("13800138002")
        val screen = launch<ExchangeActivity>()

        typeInto(screen.mBinding.etCode, "   ")
        assertFalse("a blank code cannot be sent", screen.mBinding.btnConfirm.isEnabled)

        typeInto(screen.mBinding.etCode, "TANGAN-NOPE")
        tap(screen.mBinding.btnConfirm)
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "兑换码无效" }
        // A refused code starts no screen, so nothing is queued as started.
        assertNull(nextStartedOrNull())

        typeInto(screen.mBinding.etCode, "tangan-try30")
        tap(screen.mBinding.btnConfirm)
        val success = awaitStarted("the success screen")
        assertEquals(ExchangeSuccessActivity::class.java.name, success.component!!.className)
        assertEquals(30, success.getIntExtra(ExchangeSuccessActivity.EXTRA_DAYS, 0))
        // The grant is checked on the backend with the same token, not only on the screen.
        val status = call("GET", "api/v2/me/subscription", token = token).getAsJsonObject("data")
        assertEquals(true, status.get("isVIP").asBoolean)

        val done = launch<ExchangeSuccessActivity>(success)
        tap(done.mBinding.btnStart)
        assertEquals(MainActivity::class.java.name, awaitStarted("the home").component!!.className)
    }
}
