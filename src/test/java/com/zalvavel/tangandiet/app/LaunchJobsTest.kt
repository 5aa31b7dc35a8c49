/*
 * Covers what the app does before sign-in: the privacy dialog on first launch, the two-page intro,
 * the redirect to the gateway when the home screen's first request is refused, and the
 * forced-update dialog. Robolectric only records the activities the app starts, so each test
 * launches the recorded intent itself. Between steps, the tests pump the main looper while replies
 * from the test backend arrive.
 */
package com.zalvavel.tangandiet.app

import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.login.LoginGatewayActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.splash.SplashActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeActivity
import com.zalvavel.tangandiet.ui.welcome.fragment.Welcome1Fragment
import com.zalvavel.tangandiet.ui.welcome.fragment.Welcome2Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher: privacy consent on first launch, then the first-run intro and the way to sign-in. */
@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest : AppTestBase() {

    @Test
    fun firstLaunchAsksForPrivacyConsentAndAgreeingGoesOnToTheIntro() {
        val splash = launch<SplashActivity>()
        var agree: View? = null
        // Until the dialog appears, the splash must not have started anything else.
        idleUntil("the privacy dialog") { agree = viewInAnyWindow(R.id.btn_agree); agree != null }
        assertNull("nothing starts before consent", nextStartedOrNull())

        tap(agree!!)

        val next = awaitStarted("the screen after the splash")
        assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
        assertTrue(AppSessionManager.hasAgreedPrivacy())
        // isFinishing shows that the splash closed itself after handing over to the intro.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun decliningPrivacyClosesTheAppWithoutGoingOn() {
        val splash = launch<SplashActivity>()
        var disagree: View? = null
        idleUntil("the privacy dialog") { disagree = viewInAnyWindow(R.id.btn_disagree); disagree != null }

        tap(disagree!!)
        // Declining only finishes the splash. Once it is finishing, no screen may have been
        // started and consent stays unset.
        idleUntil("the splash to close") { splash.isFinishing }

        assertNull(nextStartedOrNull())
        assertFalse(AppSessionManager.hasAgreedPrivacy())
    }

    @Test
    fun newUserPagesThroughTheIntroThenReachesTheLoginGateway() {
        AppSessionManager.markPrivacyAgreed()
        launch<SplashActivity>()
        // The intent the splash recorded is turned into a live WelcomeActivity.
        val welcome = launch<WelcomeActivity>(awaitStarted("the intro"))

        // single() fails if the pager holds anything other than exactly one first page.
        val page1 = welcome.supportFragmentManager.fragments.filterIsInstance<Welcome1Fragment>().single()
        tap(page1.mBinding.tvBottom)
        // The pager index changes at once, but the second page's fragment resumes only later,
        // hence the wait before its button is used.
        assertEquals(1, welcome.mBinding.vpWelcome.currentItem)
        idleUntil("the second intro page") {
            welcome.supportFragmentManager.fragments.any { it is Welcome2Fragment && it.isResumed }
        }
        val page2 = welcome.supportFragmentManager.fragments.filterIsInstance<Welcome2Fragment>().single()
        tap(page2.mBinding.tvBottom)

        val main = awaitStarted("the home screen")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertFalse("the intro is shown once", AppSessionManager.shouldShowWelcome())

        // Not signed in: the home screen's first request is refused with 401, which opens sign-in.
        launch<MainActivity>(main)
        // An intent may already be queued. The loop pulls a new one only while the intent it holds
        // is not the gateway.
        var gateway = nextStartedOrNull()
        idleUntil("the login gateway") {
            if (gateway?.component?.className != LoginGatewayActivity::class.java.name) gateway = nextStartedOrNull()
            gateway?.component?.className == LoginGatewayActivity::class.java.name
        }
        assertFalse(AppSessionManager.isLoggedIn())
        // is_first_in is read with a default of true, so false here means the reset after the 401
        // kept the stored flag.
        assertFalse("the intro flag survives the session reset", DataStoreManager.getData("is_first_in", true))
    }

    @Test
    fun belowTheMinimumVersionTheSplashStaysUnderTheForcedUpdate() {
        server.setMinVersion("1.2.0") // the app is 1.1.4: the server answers its requests 42601
        AppSessionManager.markPrivacyAgreed()
        val splash = launch<SplashActivity>()
        // The wait is for the download button to be shown, not merely present. The extra idle
        // gives any late navigation time to show up before the checks.
        idleUntil("the forced-update dialog") { viewInAnyWindow<View>(R.id.btn_download)?.isShown == true }
        idleFor(500)

        assertNull("the splash does not go on", nextStartedOrNull())
        assertFalse(splash.isFinishing)
        // The cancel button must exist in the dialog, or the !! throws, and it must be hidden.
        assertFalse("a forced update can't be put off", viewInAnyWindow<View>(R.id.btn_cancel)!!.isShown)
    }
}
