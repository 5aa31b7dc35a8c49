/*
 * Tests the fasting card on the recipe home tab against the test server. Two fixtures set up a
 * session before the tab opens. eatingSinceFive starts a fast at 17:00 today and waits for the
 * card's eating phase. finishedSinceFive posts the same start with the server clock set one day
 * back, so the fast's 16 hours are already over. Each test then acts on the card, waits for the
 * view to change, and reads the server's session through session() to check the result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingLocalClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Clock
import java.time.Duration
import java.time.OffsetDateTime

/** The fasting card on the recipe home tab: quitting, ending the eating window early, and closing a finished fast. */
@RunWith(RobolectricTestRunner::class)
class FastingCardJobsTest : RecipeJobsBase() {

    /** A fast whose eating window opened at 17:00 today: at 22:xx it is past its fourth hour. */
    private fun eatingSinceFive(): MainActivity {
        signedInWithPlan()
        call("POST", "api/me/intermittent-fasting/start", mapOf("startHour" to 17, "startMinute" to 0), token)
        val main = openPersonalRecipeTab()
        // The card marks its eating phase by tagging the primary button "finish_early". Waiting on
        // that tag avoids depending on the button's text.
        idleUntil("the eating phase on the card") { main.findViewById<View>(R.id.btn_fasting_primary).tag == "finish_early" }
        return main
    }

    /**
     * A session that is absent, or is JSON null, comes back as null, so assertEquals(null,
     * session()) means the server holds no session at all.
     */
    private fun session(): JsonObject? =
        call("GET", "api/me/intermittent-fasting", token = token).getAsJsonObject("data").get("session")
            ?.takeIf { it.isJsonObject }?.asJsonObject

    /**
     * isShown is false when the card or any of its ancestors is not visible, so it catches the
     * whole card being closed.
     */
    private fun cardShown(main: MainActivity) = main.findViewById<View>(R.id.layout_fasting_card).isShown

    @Test
    fun quitAfterConfirmingEndsTheSessionAndHidesTheCard() {
        val main = eatingSinceFive()
        tap(main.findViewById<View>(R.id.btn_fasting_quit))
        idleUntil("the quit confirmation") { topmost<View>(R.id.btn_quit) != null }
        tap(topmost<View>(R.id.btn_quit)!!)
        idleUntil("the card to close") { !cardShown(main) }
        // Hiding the card alone is not enough; the quit must also have removed the session on the
        // server.
        assertEquals(null, session())
    }

    @Test
    fun finishEarlyEndsTheEatingWindowNowAndStartsA16HourFast() {
        val main = eatingSinceFive()
        val primary = main.findViewById<TextView>(R.id.btn_fasting_primary)
        // The label is checked before the tap, which ties the tap to the eating phase's
        // finish-early action.
        assertEquals("开始断食", primary.text.toString())
        tap(primary)
        val title = main.findViewById<TextView>(R.id.tv_fasting_status_title)
        idleUntil("the fasting phase on the card") { title.text.startsWith("断食期剩余") }

        val s = session()!!
        assertEquals("fasting", s.get("phase").asString)
        assertTrue(s.get("finishedEarly").asBoolean)
        val endEating = OffsetDateTime.parse(s.get("endEatingAt").asString)
        // The new end of eating must lie within a minute of now in either direction, hence abs().
        assertTrue(Duration.between(endEating, OffsetDateTime.now()).abs() < Duration.ofMinutes(1))
        // The fast runs exactly 16 hours from the new end of eating. For example, an end of eating
        // at 22:10 gives a fasting end at 14:10 the next day.
        assertEquals(endEating.plusHours(16), OffsetDateTime.parse(s.get("fastingEndAt").asString))
        // Just under 16 hours remain right after the fast starts, so the countdown's hour part
        // reads 15.
        assertTrue(title.text.startsWith("断食期剩余 15:"))
        // The schedule's start label must equal FastingLocalClock's formatting of the new
        // endEatingAt, so the card shows when this fast actually began.
        assertEquals(FastingLocalClock.formatClockLabel(s.get("endEatingAt").asString, false),
            main.findViewById<TextView>(R.id.tv_fasting_schedule_start).text.toString())
        // Once the fast has begun, the finish-early button has no use and is hidden, while the
        // card itself stays.
        assertFalse(primary.isShown)
        assertTrue(cardShown(main))
    }

    /** A fast that began at 17:00 yesterday: at 22:xx today its 16 hours are over. */
    private fun finishedSinceFive(): MainActivity {
        signedInWithPlan()
        // Only the start request runs on the shifted clock, so the session is stamped 17:00 a day
        // earlier.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(-1)))
        call("POST", "api/me/intermittent-fasting/start", mapOf("startHour" to 17, "startMinute" to 0), token)
        // The clock goes back to real time before the tab opens, so the card and later calls see
        // the fast as over.
        server.setClock(Clock.systemUTC())
        val main = openPersonalRecipeTab()
        val desc = main.findViewById<TextView>(R.id.tv_fasting_complete_desc)
        idleUntil("the completed card") { desc.text.startsWith("你已完成") }
        // The completion text names the fast's start time taken from the session.
        assertTrue(desc.text.contains("17:00"))
        return main
    }

    @Test
    fun completingAFinishedFastClosesTheSessionAndTheCard() {
        val main = finishedSinceFive()
        tap(main.findViewById<View>(R.id.btn_fasting_complete))
        idleUntil("the card to close") { !cardShown(main) }
        assertEquals(null, session())
    }

    @Test
    fun onAFinishedFastTheQuitButtonCompletesItWithoutAskingToQuit() {
        val main = finishedSinceFive()
        tap(main.findViewById<View>(R.id.btn_fasting_quit))
        idleUntil("the card to close") { !cardShown(main) }
        // A finished fast shows no quit confirmation; the quit button closes the session directly.
        assertEquals(null, topmost<View>(R.id.btn_quit))
        assertEquals(null, session())
    }
}
