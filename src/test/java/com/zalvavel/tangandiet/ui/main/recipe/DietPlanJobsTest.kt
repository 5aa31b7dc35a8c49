/*
 * Tests the diet-plan screen reached from the personal recipe tab, checking both the screen that
 * opens next and what the test server has stored. Each test signs in with a plan, as a member when
 * vip = true, and openDietPlan then taps the entry button and launches the DietPlanActivity that
 * starts. The rescue-day tests branch on membership and on the server's answer. A non-member, or a
 * request the server refuses, lands on SubscribeActivity with a different entry-source label in
 * each case, while an accepted request returns to MainActivity with one active date on the plan.
 * The fasting test picks a start hour on the wheel, then quits and checks that a new start is
 * refused during the cool-down.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingStartTimeActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.Duration

/** The diet-plan page opened from the recipe tab: the rescue day behind membership. */
@RunWith(RobolectricTestRunner::class)
class DietPlanJobsTest : RecipeJobsBase() {

    /**
     * awaitScreen yields the intent of the screen that started, and launch builds that activity
     * from it so the test can reach its views.
     */
    private fun openDietPlan(): DietPlanActivity {
        val main = openPersonalRecipeTab()
        tap(main.findViewById<View>(R.id.btn_entry_diet_plan))
        return launch(awaitScreen(DietPlanActivity::class.java))
    }

    @Test
    fun rescueDayWithoutMembershipOpensSubscribe() {
        signedInWithPlan()
        tap(openDietPlan().findViewById<View>(R.id.btn_remedy))
        val next = awaitScreen(SubscribeActivity::class.java)
        // The entry-source extra tells the subscribe screen where the user came from; a refusal on
        // the rescue-day confirm sends a different label, as the third test checks.
        assertEquals("食谱首页-饮食计划", next.getStringExtra("extra_entry_source"))
    }

    @Test
    fun rescueDayWithMembershipStartsOnTheServerAndReturnsHome() {
        signedInWithPlan(vip = true)
        tap(openDietPlan().findViewById<View>(R.id.btn_remedy))
        // The rescue-day dialog lives in its own window, so its views are looked up with
        // viewInAnyWindow rather than on the activity.
        idleUntil("the rescue-day dialog") { viewInAnyWindow<View>(R.id.layout_day_one) != null }
        tap(viewInAnyWindow<View>(R.id.layout_day_one)!!)
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)

        val home = awaitScreen(MainActivity::class.java)
        assertTrue(home.getBooleanExtra("extra_rescue_day_opened", false))
        // currentPlan reads the plan back from the server, and exactly one active date means this
        // confirm recorded one rescue day.
        assertEquals(1, currentPlan().getAsJsonObject("rescueDay").getAsJsonArray("activeDates").size())
    }

    @Test
    fun rescueDayRefusedByTheServerOpensSubscribe() {
        signedInWithPlan(vip = true)
        tap(openDietPlan().findViewById<View>(R.id.btn_remedy))
        idleUntil("the rescue-day dialog") { viewInAnyWindow<View>(R.id.layout_day_one) != null }
        // The clock moves only after the dialog is open, so the membership check that let the
        // dialog appear has already passed, and only the server's start request sees the lapsed
        // plan.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(400))) // the year's plan ran out meanwhile
        tap(viewInAnyWindow<View>(R.id.layout_day_one)!!)
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)

        val next = awaitScreen(SubscribeActivity::class.java)
        // This label differs from the one in the first test, so the subscribe screen can tell a
        // refusal from a non-member's tap.
        assertEquals("食谱首页-紧急补救", next.getStringExtra("extra_entry_source"))
    }

    @Test
    fun fastingStartsAtTheChosenTimeAndAfterQuittingTheCoolDownRefusesARestart() {
        signedInWithPlan()
        val plan = openDietPlan()
        tap(plan.findViewById<View>(R.id.btn_fasting))
        idleUntil("the fasting intro") { topmost<View>(R.id.btn_start) != null }
        tap(topmost<View>(R.id.btn_start)!!)
        val start = launch<FastingStartTimeActivity>(awaitScreen(FastingStartTimeActivity::class.java))
        // The user flicks the hour wheel to its first hour, 05.
        val hour = start.findViewById<View>(R.id.wheel_hour)
        // Both events carry time 0, and the pointer moves 5000 pixels down between them, which
        // makes one large downward drag with no elapsed time.
        hour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 0f, 0))
        hour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 5000f, 0))
        tap(start.findViewById<View>(R.id.btn_confirm))
        awaitScreen(MainActivity::class.java)
        // Before 05:00 the start is only kept on the device until then; later it starts on the server.
        val pending = FastingPendingStartStore.peek()
        // Whether the start is kept on the device depends on the real time of day when the test
        // runs. In the pending case the test posts the same start itself, so the session check
        // below holds either way.
        if (pending != null) {
            assertEquals(5, pending.hour)
            call("POST", "api/me/intermittent-fasting/start", mapOf("startHour" to 5, "startMinute" to 0), token)
        }
        val session = call("GET", "api/me/intermittent-fasting", token = token).getAsJsonObject("data").getAsJsonObject("session")
        // startEatingAt is an ISO timestamp, and "T05:" matches only its hour part, whatever the
        // minutes or offset.
        assertTrue(session.get("startEatingAt").asString.contains("T05:"))

        call("POST", "api/me/intermittent-fasting/quit", emptyMap<String, Any>(), token)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second are ignored
        // The same DietPlanActivity is reused. Its fasting button now has to show the cool-down
        // notice instead of the intro.
        tap(plan.findViewById<View>(R.id.btn_fasting))
        idleUntil("the cool-down notice") { topmost<View>(R.id.btn_ok) != null }
        // With no start button on top, the intro has not opened, so a restart cannot begin from
        // this tap.
        assertTrue(topmost<View>(R.id.btn_start) == null)
    }
}
