/*
 * Drives sign-in by SMS code end to end against the test backend. openCodeLogin walks from the
 * splash through the gateway to the code screen. requestCode has the app ask for a code and reads
 * it back from the server, and logIn submits a code and returns the next started screen. The tests
 * check where a new user and a user with a profile land, and that both a server-side logout and
 * the in-app logout clear the session and reopen the gateway.
 */
package com.zalvavel.tangandiet.app

import android.content.Intent
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.login.LoginGatewayActivity
import com.zalvavel.tangandiet.ui.login.VerifyCodeLoginActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.MineSettingsActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireActivity
import com.zalvavel.tangandiet.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in by SMS code, where it leads, and the two ways a session ends. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTestBase() {

    private val phone = "13800138000"
    /**
     * The app is given the bare number, while the server keys its codes by this prefixed form.
     */
    private val e164 = "+86$phone"

    /** Splash → gateway (one-click unavailable) → code login screen. */
    private fun openCodeLogin(): VerifyCodeLoginActivity {
        // Both flags are set first, so the splash shows neither the privacy dialog nor the intro.
        AppSessionManager.markPrivacyAgreed()
        AppSessionManager.markWelcomeSeen()
        launch<SplashActivity>()
        val gateway = awaitStarted("the login gateway")
        assertEquals(LoginGatewayActivity::class.java.name, gateway.component!!.className)
        launch<LoginGatewayActivity>(gateway)
        val codeLogin = awaitStarted("the code login screen")
        assertEquals(VerifyCodeLoginActivity::class.java.name, codeLogin.component!!.className)
        return launch(codeLogin)
    }

    /** Requests a code for [phone] in the app and returns the one the server generated. */
    private fun requestCode(screen: VerifyCodeLoginActivity): String {
        // Keeping the previous code lets the wait tell a freshly sent code from one left by an
        // earlier request in the same test.
        val earlier = server.lastCode(e164)
        typeInto(screen.mBinding.etPhone, phone)
        tap(screen.mBinding.ivAgreement)
        tap(screen.mBinding.tvGetCode)
        var code: String? = null
        // The request goes out on another thread, so the main looper is pumped until the server
        // holds a code different from the earlier one.
        idleUntil("a new SMS code") { code = server.lastCode(e164); code != null && code != earlier }
        return code!!
    }

    private fun logIn(screen: VerifyCodeLoginActivity, code: String): Intent {
        typeInto(screen.mBinding.etVerifyCode, code)
        tap(screen.mBinding.btnLogin)
        return awaitStarted("the screen after sign-in")
    }

    @Test
    fun smsLoginRefusesEmptyAndWrongCodesAndTakesANewUserToTheBasicQuestionnaire() {
        val screen = openCodeLogin()
        val code = requestCode(screen)

        typeInto(screen.mBinding.etVerifyCode, "")
        assertFalse("an empty code cannot be sent", screen.mBinding.btnLogin.isEnabled)

        // Adds one and wraps within six digits, keeping leading zeros. For example, 004211 becomes
        // 004212 and 999999 becomes 000000, so the result never equals a six-digit code.
        val wrong = ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        typeInto(screen.mBinding.etVerifyCode, wrong)
        tap(screen.mBinding.btnLogin)
        // A refused code starts nothing, so there is no event to wait on. A fixed wait lets the
        // reply arrive before the checks.
        idleFor(1_500)
        assertNull("a wrong code does not sign in", nextStartedOrNull())
        assertFalse(AppSessionManager.isLoggedIn())

        val next = logIn(screen, server.lastCode(e164))
        assertEquals(BasicQuestionnaireActivity::class.java.name, next.component!!.className)
        assertTrue(AppSessionManager.isLoggedIn())
        assertNotNull(server.userIdForToken(DataStoreManager.getData("authorization", "")))
    }

    @Test
    fun userWithACompleteBasicProfileLandsOnTheHomeScreen() {
        // The profile is filled in through the API, as another device would, before the app signs
        // the same number in.
        val token = signInDirectly(e164)
        call("PUT", "api/me/profile", mapOf("gender" to "female", "birthday" to "1990-05-01", "heightCm" to 165), token)

        val screen = openCodeLogin()
        val next = logIn(screen, requestCode(screen))

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(AppSessionManager.isBasicQuestionnaireCompleted())
    }

    @Test
    fun rejectedSessionReturnsToLogin() {
        // signedIn stores the token locally, so the app starts out signed in with a token the
        // server is about to drop.
        val token = signedIn(e164)
        AppSessionManager.markBasicQuestionnaireCompleted()
        call("DELETE", "api/auth/logout", token = token) // the token is no longer valid

        launch<MainActivity>()
        var next: Intent? = null
        // Several screens may start along the way. Each started intent is consumed, and the last
        // non-null one is kept until it is the gateway.
        idleUntil("the login gateway") {
            next = nextStartedOrNull() ?: next
            next?.component?.className == LoginGatewayActivity::class.java.name
        }
        // FLAG_ACTIVITY_CLEAR_TASK means the gateway replaces the whole task, so Back cannot
        // return to the signed-out home screen.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(AppSessionManager.isLoggedIn())
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToLogin() {
        val token = signedIn(e164)

        val settings = launch<MineSettingsActivity>()
        tap(settings.mBinding.itemLogout)
        var confirm: View? = null
        // The confirmation sits in a dialog window outside the settings activity's view tree, so
        // every window is searched.
        idleUntil("the logout confirmation") { confirm = viewInAnyWindow(R.id.tv_confirm); confirm != null }
        tap(confirm!!)

        var next: Intent? = null
        idleUntil("the login gateway") {
            next = nextStartedOrNull() ?: next
            next?.component?.className == LoginGatewayActivity::class.java.name
        }
        assertFalse(AppSessionManager.isLoggedIn())
        // The logout has to reach the server: the token no longer maps to any user.
        assertNull("the server dropped the token", server.userIdForToken(token))
    }
}
