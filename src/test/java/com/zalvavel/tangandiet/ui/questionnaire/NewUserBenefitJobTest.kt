package com.zalvavel.tangandiet.ui.questionnaire

import android.os.Looper
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.questionnaire.benefit.NewUserBenefitActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.OnboardingPreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.time.OffsetDateTime

/** The new-user "red envelope": opening it claims the recipe trial, unlocking goes on to preferences. */
@RunWith(RobolectricTestRunner::class)
class NewUserBenefitJobTest : AppTestBase() {

    @Test
    fun openingTheEnvelopeClaimsTheTrialAndUnlockingOpensThePreferences() {
        val token = signedIn("13800138017")
        assertFalse(call("GET", "api/me/countdown-times", token = token).getAsJsonObject("data")["isMember"].asBoolean)

        val screen = launch<NewUserBenefitActivity>(NewUserBenefitActivity.createIntent(app))
        // Starting the screen here plays its 5-second countdown through, which opens the envelope by itself.
        screen.mBinding.closed.ivEnvelope.performClick()
        advanceUntil("the trial claim") {
            call("GET", "api/me/countdown-times", token = token).getAsJsonObject("data")["isMember"].asBoolean
        }
        // The trial runs the days that the opened envelope's first right promises.
        val promised = Regex("\\d+").find(screen.mBinding.opened.right01.tvText.text)!!.value.toLong()
        val expires = call("GET", "api/me/countdown-times", token = token).getAsJsonObject("data")["subscriptionExpiresAt"].asString
        assertEquals(promised, Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(expires)).plusHours(1).toDays())
        tap(screen.mBinding.opened.btnUnlock)

        val next = awaitStartedAdvancing("the preference questionnaire")
        assertEquals(OnboardingPreferenceActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun leavingTheScreenBeforeTheEnvelopeOpensStopsItsAnimations() {
        // Animation frames come only as the clock is moved on (a frame at a time), so the screen can be left mid-animation.
        ShadowChoreographer.setPaused(true)
        fun advance(ms: Long) = repeat((ms / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // Left during the envelope's 720 ms entrance: the glow, which turns only once it has ended, never starts.
        val early = Robolectric.buildActivity(NewUserBenefitActivity::class.java, NewUserBenefitActivity.createIntent(app)).setup()
        advance(300)
        early.pause().stop().destroy()
        advance(1_000)
        assertEquals(0f, early.get().mBinding.closed.ivGlow.rotation)
        // Left in the 900 ms pause between the first two shake bursts (entrance to 720 ms, burst to 1050 ms).
        val idle = Robolectric.buildActivity(NewUserBenefitActivity::class.java, NewUserBenefitActivity.createIntent(app)).setup()
        val envelope = idle.get().mBinding.closed.ivEnvelope
        advance(1_400)
        assertEquals(0f, envelope.rotation)
        idle.pause().stop().destroy()
        advance(48)
        assertEquals(0f, envelope.rotation)
    }
}
