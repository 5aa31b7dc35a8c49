/*
 * Drives the recipe tab's meal actions through Robolectric against the test server, starting each
 * test from RecipeJobsBase's signed-in user and generated plan. Every action is checked twice: on
 * screen, and by reading the current plan back from the server, because the app stores each change
 * asynchronously. For that reason idleUntil polls the server or the view tree instead of asserting
 * at once. Popups are found with topmost, which takes the last attached match across all window
 * roots, so a candidate sheet or confirmation is read from the copy just shown. Inside each helper
 * the order matters: a meal is expanded before its buttons show, and candidate rows fill only
 * after a network round-trip.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** A meal's dishes on the recipe tab: swapping one for a candidate, and the lazy breakfast behind membership. */
@RunWith(RobolectricTestRunner::class)
class RecipeMealJobsTest : RecipeJobsBase() {

    /**
     * Reads the ids of day 1's breakfast from the server on each call, in stored order; the tests
     * compare positions before and after an action, so order counts.
     */
    private fun breakfastIds() = firstDay(currentPlan()).getAsJsonArray("breakfast").map { it.asJsonObject.get("dishId").asString }

    /** Expands the first meal, taps its [button] (swap or add) and confirms the first candidate offered. */
    private fun confirmFirstCandidate(main: android.app.Activity, button: Int) {
        // The meal's buttons show once it is expanded.
        tap(views(main.window.decorView, R.id.btn_meal_expand).first())
        // Advances the main looper's clock by a second so the expand animation finishes; without
        // this the buttons can still be hidden and the isShown filter below finds none and throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the expand animation
        // Several meals share this button id, so only the one shown belongs to the meal just
        // expanded.
        tap(views(main.window.decorView, button).first { it.isShown })
        // Candidates load asynchronously; until the sheet has a child, getChildAt(0) would return
        // null.
        idleUntil("the candidates") { (topmost<ViewGroup>(R.id.layout_dishes)?.childCount ?: 0) > 0 }
        // The first candidate must be selected before btn_confirm, or the confirm has nothing to
        // take.
        tap(topmost<ViewGroup>(R.id.layout_dishes)!!.getChildAt(0))
        tap(topmost<View>(R.id.btn_confirm)!!)
    }

    @Test
    fun swappingADishTakesTheChosenCandidate() {
        signedInWithPlan()
        val before = breakfastIds()
        val main = openPersonalRecipeTab()

        // btn_refresh is the expanded meal's swap button, so this swaps the first breakfast dish.
        confirmFirstCandidate(main, R.id.btn_refresh)

        // Polls the server until the stored breakfast changes, because the swap is saved after the
        // UI answers.
        idleUntil("the swap to be stored") { breakfastIds() != before }
        val after = breakfastIds()
        // Only index 0 may change: same length, a new first id, the rest equal, so [a, b, c] must
        // become [x, b, c].
        assertEquals(before.size, after.size)
        assertNotEquals(before[0], after[0])
        assertEquals(before.drop(1), after.drop(1))
        // The old dish's name comes from the dish endpoint; rows may show more text after the
        // name, hence the startsWith check below.
        val old = nameOf(before[0])
        idleUntil("the new dish on the tab") { foodRows(main).none { it.text.startsWith(old) } }
    }

    @Test
    fun addingADishAppendsTheChosenCandidateToTheMeal() {
        signedInWithPlan()
        val before = breakfastIds()
        val main = openPersonalRecipeTab()

        confirmFirstCandidate(main, R.id.btn_add_dish)

        // Adding appends: the list grows by one and its first before.size ids stay in order, so
        // [a, b] becomes [a, b, x].
        idleUntil("the added dish to be stored") { breakfastIds().size == before.size + 1 }
        assertEquals(before, breakfastIds().take(before.size))
    }

    private fun nameOf(dishId: String) = call("GET", "api/recipes/dishes/$dishId", token = token)
        .getAsJsonObject("data").getAsJsonObject("dish").get("dishName").asString

    /**
     * Takes the first shown switch on each call, so later reads see the view currently on screen.
     */
    private fun lazySwitch(main: android.app.Activity) =
        views(main.window.decorView, R.id.switch_meal_lazy).first { it.isShown } as CompoundButton

    @Test
    fun lazyBreakfastWithoutMembershipOpensSubscribeAndStaysOff() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()
        // Lets the tab settle; lazySwitch throws if no switch is shown yet.
        idleFor(500)
        tap(lazySwitch(main))
        val next = awaitScreen(SubscribeActivity::class.java)
        // The extra records which entry point opened the subscribe screen.
        assertEquals("食谱首页-简易版早餐", next.getStringExtra("extra_entry_source"))
        // A non-member's tap changes nothing: the switch reverts and the server flag stays false.
        assertFalse(lazySwitch(main).isChecked)
        assertFalse(currentPlan().get("breakfastLazyMode").asBoolean)
    }

    @Test
    fun lazyBreakfastWithMembershipIsTurnedOnAfterTheConfirmation() {
        // vip pays the yearly order before the plan is generated.
        signedInWithPlan(vip = true)
        val main = openPersonalRecipeTab()
        idleFor(500)
        tap(lazySwitch(main))
        // Waits for the popup's cancel button, then confirms in that same popup through topmost.
        idleUntil("the lazy confirmation") { topmost<View>(R.id.btn_cancel) != null }
        tap(topmost<View>(R.id.btn_confirm)!!)
        idleUntil("lazy breakfast on the server") { currentPlan().get("breakfastLazyMode").asBoolean }
        assertTrue(currentPlan().get("breakfastLazyMode").asBoolean)
    }

    /** Taps the meal's prep button labelled [label], confirms the meal's lock, picks the first dish offered, previews and applies. */
    private fun applyFirstLeftover(main: android.app.Activity, label: Int) {
        // Both prep actions share btn_meal_prep, so the button is chosen by its text; label picks
        // lunch leftovers or preparing tonight.
        tap(views(main.window.decorView, R.id.btn_meal_prep).first { (it as android.widget.TextView).text == app.getString(label) })
        // Each prep locks meals first, so a confirmation appears before the dish sheet.
        idleUntil("the lock confirmation") { topmost<View>(R.id.btn_cancel) != null }
        tap(topmost<View>(R.id.btn_confirm)!!)
        idleUntil("the leftover sheet") { topmost<View>(R.id.layout_card) != null }
        tap(topmost<View>(R.id.layout_card)!!)
        // btn_list_confirm is tapped twice: once for the preview, then, after the looper and
        // idleFor let the preview settle, to apply.
        tap(topmost<View>(R.id.btn_list_confirm)!!) // preview
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleFor(500)
        tap(topmost<View>(R.id.btn_list_confirm)!!) // apply
    }

    @Test
    fun lunchLeftoversMoveTheChosenLunchDishIntoDinner() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()
        applyFirstLeftover(main, R.string.recipe_lunch_prep_more_btn)

        // A lambda so each poll re-reads day 1 from the server.
        val day = { firstDay(currentPlan()) }
        fun ids(meal: String) = day().getAsJsonArray(meal).map { it.asJsonObject.get("dishId").asString }
        // Passes once any dinner id also appears in lunch, meaning a lunch dish was copied into
        // dinner.
        idleUntil("a lunch dish in dinner") { ids("dinner").any { it in ids("lunch") } }
    }

    @Test
    fun prepTonightPutsTheChosenDinnerDishIntoTomorrowsLunch() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()
        applyFirstLeftover(main, R.string.recipe_lunch_leftover_btn)

        val days = { currentPlan().getAsJsonObject("protocolPlan").getAsJsonArray("days").map { it.asJsonObject } }
        // Tomorrow's lunch dishes marked with adjustment "prep"; a missing or JSON-null adjustment
        // counts as not prepped.
        fun prepped() = days()[1].getAsJsonArray("lunch").map { it.asJsonObject }
            .filter { it.get("adjustment")?.takeIf { a -> !a.isJsonNull }?.asString == "prep" }.map { it.get("dishId").asString }
        idleUntil("tonight's dish in tomorrow's lunch") { prepped().isNotEmpty() }
        val dinner = days()[0].getAsJsonArray("dinner").map { it.asJsonObject.get("dishId").asString }
        // Every prepped dish must come from today's dinner.
        assertTrue(dinner.containsAll(prepped()))
        // Tonight's dinner and tomorrow's lunch are locked now: the tab, opened again, no longer offers 午餐剩菜.
        val again = openPersonalRecipeTab()
        idleFor(500)
        assertTrue(views(again.window.decorView, R.id.btn_meal_prep)
            .none { it.isShown && (it as android.widget.TextView).text == app.getString(R.string.recipe_lunch_leftover_btn) })
        // The lock flags on the server: day 1's dinner and day 2's lunch.
        assertTrue(days()[0].get("dinnerLocked").asBoolean && days()[1].get("lunchLocked").asBoolean)
    }

    @Test
    fun closingTheDayRegistersTheChosenLeftoversForTomorrow() {
        // 20:00 on the server: the evening's leftovers are registered for tomorrow.
        val zone = ZoneId.systemDefault()
        // Fixes the server clock at 20:00 today in the device's zone, so the evening day-close
        // flow applies.
        server.setClock(Clock.fixed(LocalDate.now(zone).atTime(20, 0).atZone(zone).toInstant(), zone))
        signedInWithPlan()
        val main = openPersonalRecipeTab()
        // Switches to day 2, the day the leftovers are registered for.
        tap(main.findViewById<View>(R.id.tab_day_2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(views(main.window.decorView, R.id.btn_meal_expand).first { it.isShown })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(views(main.window.decorView, R.id.btn_add_dish).first { it.isShown })
        idleUntil("the leftover question") { topmost<View>(R.id.btn_has) != null }
        // Answers that there are leftovers, which leads to locking today's meals.
        tap(topmost<View>(R.id.btn_has)!!)
        idleUntil("the day lock confirmation") { topmost<View>(R.id.btn_cancel) != null }
        tap(topmost<View>(R.id.btn_confirm)!!)
        idleUntil("the leftover picker") { (topmost<ViewGroup>(R.id.layout_ingredients)?.childCount ?: 0) > 0 }
        val row = topmost<ViewGroup>(R.id.layout_ingredients)!!.getChildAt(0)
        // Keeps the chosen leftover's name to compare with the pantry afterward.
        val name = row.findViewById<android.widget.TextView>(R.id.tv_name).text.toString()
        tap(row)
        tap(topmost<View>(R.id.btn_confirm)!!)

        // The add-dish candidates appearing marks that the leftover flow has finished.
        idleUntil("the add-dish candidates") { (topmost<ViewGroup>(R.id.layout_dishes)?.childCount ?: 0) > 0 }
        // Closing the day sets todayMealsLocked on the server.
        assertTrue(call("GET", "api/me/recipe-day-close", token = token).getAsJsonObject("data").get("todayMealsLocked").asBoolean)
        val pantry = call("GET", "api/recipes/leftover-pantry?dayIndex=2", token = token).getAsJsonObject("data")
        // Day 2's pantry holds exactly the one leftover chosen, by name.
        assertEquals(listOf(name), pantry.getAsJsonArray("leftovers").map { it.asJsonObject.get("name").asString })
    }
}
