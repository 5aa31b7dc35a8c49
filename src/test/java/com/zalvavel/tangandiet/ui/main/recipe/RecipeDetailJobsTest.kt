/*
 * Tests a dish's detail page against the test server: liking and disliking a dish, the
 * food-preference list, a page that cannot load, and sending feedback about a recipe. After each
 * action, prefs() reads the stored preferences back from the server and the test waits on that
 * state rather than on the view alone. The like and dislike icons are driven through press, which
 * sends raw down and up touches. The fetch-failure test points the app at a port where nothing
 * listens. The feedback test checks that the submit button stays disabled while the description is
 * blank, then finds the sent report among the ticket messages.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonObject
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.ApiEnvironmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

/** A dish's detail page: like and dislike (with reasons), and the food-preference list that results. */
@RunWith(RobolectricTestRunner::class)
class RecipeDetailJobsTest : RecipeJobsBase() {

    /**
     * The data object holds a dishes array, one entry per dish with its preference.
     */
    private fun prefs(): JsonObject = call("GET", "api/me/food-preferences", token = token).getAsJsonObject("data")

    private fun press(view: View) {
        // The like/dislike icons act on the touch's release; presses within a second are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Both events take the current uptime, with the release 50 ms after the press, so the view
        // sees one short, present-time press at (1, 1) inside its bounds.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // A short idle lets the icon's handler and its request run before the test checks the
        // result.
        idleFor(300)
    }

    @Test
    fun likeThenDislikeWithReasonsIsStoredAndListedInFoodPreferences() {
        signedInWithPlan()
        val detail = launch<RecipeDetailActivity>(RecipeDetailActivity.createIntent(app, "d101"))
        // The page is given time to load the dish before any icon is pressed.
        idleFor(800)

        press(detail.findViewById(R.id.iv_favourite))
        idleUntil("the like to be stored") { prefs().getAsJsonArray("dishes").any { it.asJsonObject.get("preference").asString == "like" } }

        press(detail.findViewById(R.id.iv_unfavourite))
        idleUntil("the dislike reasons") { viewInAnyWindow<View>(R.id.layout_dish_option) != null }
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)
        idleFor(300)
        // Confirming with no reason chosen is refused with a toast, and the stored preference
        // below is still the earlier like.
        assertEquals("nothing chosen is refused", app.getString(R.string.recipe_dish_dislike_select_one), ShadowToast.getTextOfLatestToast())
        // dishes[0] assumes the list holds just this one dish, the one liked above.
        assertEquals("like", prefs().getAsJsonArray("dishes")[0].asJsonObject.get("preference").asString)

        tap(viewInAnyWindow<View>(R.id.layout_dish_option)!!)
        // Without this idle, the second confirm would fall inside the one-second guard after the
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)
        idleUntil("the dislike to be stored") { prefs().getAsJsonArray("dishes")[0].asJsonObject.get("preference").asString == "dislike" }

        // The list screen shows it under dislikes, and a tap on it deletes it.
        val list = launch<FoodPreferencesActivity>()
        idleUntil("the preference list") { views(list.findViewById(R.id.flex_dislike), R.id.tv_name).isNotEmpty() }
        // single() fails the test if more than one disliked dish appears.
        val tag = views(list.findViewById(R.id.flex_dislike), R.id.tv_name).single()
        // The tap goes to the tag item, the name's parent, rather than to the text view itself.
        tap(tag.parent as View)
        // The cancel button is only a sign that the delete dialog is up; the test then confirms
        // the delete.
        idleUntil("the delete confirmation") { viewInAnyWindow<View>(R.id.btn_cancel) != null }
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)
        idleUntil("the preference to be deleted") { prefs().getAsJsonArray("dishes").size() == 0 }
        idleUntil("the empty list") { list.findViewById<View>(R.id.layout_empty).isShown }
    }

    @Test
    fun aDishPageThatCannotReachTheServerClosesWithAToast() {
        signedInWithPlan()
        // The device is online but nothing answers on the server's address.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Every later request of the app goes to this address, so the detail fetch is sure to
        // fail.
        ApiEnvironmentManager.setBaseUrl("http://127.0.0.1:$closedPort/")
        val detail = launch<RecipeDetailActivity>(RecipeDetailActivity.createIntent(app, "d101"))
        idleUntil("the page to close") { detail.isFinishing }
        assertEquals(app.getString(R.string.recipe_detail_fetch_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recipeIssueFeedbackFromTheDishNeedsADescriptionAndIsSent() {
        signedInWithPlan()
        val detail = launch<RecipeDetailActivity>(RecipeDetailActivity.createIntent(app, "d101"))
        idleFor(800)
        // The title bar's right-hand item opens the recipe feedback screen.
        tap(detail.mBinding.clTitle.tvRight)
        val screen = launch<RecipeFeedbackActivity>(awaitStarted("the feedback screen"))
        idleUntil("the feedback form") { screen.mBinding.rvTypeOptions.adapter!!.itemCount > 0 }
        // A short idle lets the options list lay out before its first item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tap(screen.mBinding.rvTypeOptions.findViewHolderForAdapterPosition(0)!!.itemView)
        // Two spaces count as blank, so the description must have visible text before it can be
        // sent.
        typeInto(screen.mBinding.etDescription, "  ")
        assertFalse("a blank description cannot be sent", screen.mBinding.btnSubmit.isEnabled)

        typeInto(screen.mBinding.etDescription, "用量写错了")
        // The submit button acts on a touch that ends inside it, and not within its first second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val submit = screen.mBinding.btnSubmit
        // Both events hit the button's centre, so the touch ends inside it.
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, submit.width / 2f, submit.height / 2f, 0))
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, submit.width / 2f, submit.height / 2f, 0))
        idleUntil("the feedback to be sent") { screen.isFinishing }
        // The sent feedback is stored as a ticket-category message, and exactly one such item must
        // exist after this single submit.
        val items = call("GET", "api/me/messages?category=ticket&page=1", token = token).getAsJsonObject("data").getAsJsonArray("items")
        assertEquals(1, items.size())
    }
}
