/*
 * Runs the shopping list from the recipe tab through its three steps: a day-picker popup, the
 * confirm screen with its two-tab pager, and the export screen. Robolectric does not run started
 * activities, so each next screen is launched from the Intent captured by awaitScreen. The
 * personal test checks selection through ShoppingListSessionStore and counts the numbered lines
 * exported. The family test follows the saved receipt from the export screen to the server's image
 * URL and back to the shopping entry.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListConfirmActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListExportActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSavedActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** The shopping list from the recipe tab: pick days, tick what you have, and the receipt (the family keeps it saved). */
@RunWith(RobolectricTestRunner::class)
class ShoppingListJobsTest : RecipeJobsBase() {

    @Test
    fun pickedDaysGiveAListThatIsConfirmedAndExported() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()
        tap(main.findViewById<View>(R.id.btn_entry_shopping))
        // Waits for exactly three day rows, one per day of the generated 3-day plan.
        idleUntil("the day picker") { (topmost<ViewGroup>(R.id.layout_days)?.childCount ?: 0) == 3 }
        val days = topmost<ViewGroup>(R.id.layout_days)!!

        // Confirming with no day selected must show the select-a-day toast and stay on the picker.
        tap(days.getChildAt(0)) // today was preselected: now nothing is
        tap(topmost<View>(R.id.btn_confirm)!!)
        assertEquals(app.getString(R.string.shopping_list_select_day_toast), ShadowToast.getTextOfLatestToast())

        // Row 1 is stored as day index 2, hence listOf(2) below.
        tap(days.getChildAt(1))
        tap(topmost<View>(R.id.btn_confirm)!!)
        val confirm = launch<ShoppingListConfirmActivity>(awaitScreen(ShoppingListConfirmActivity::class.java))
        assertEquals(listOf(2), ShoppingListSessionStore.payload!!.selectedDayIndexes)
        // Number of selected items before one is unticked; the export must show one fewer.
        val all = ShoppingListSessionStore.selectedCount()
        // The first row holding a check icon; its parent is the tappable row.
        val row = views(confirm.findViewById(R.id.vp_tabs), R.id.iv_check).first().parent as View
        // Cuts the name at U+FFFC, the object replacement character of an embedded span, leaving
        // only the text.
        val had = row.findViewById<TextView>(R.id.tv_name).text.toString().substringBefore('\uFFFC')
        tap(row) // already at home: unticked
        val next = confirm.findViewById<View>(R.id.btn_next)
        // Next is pressed twice: first the pager moves to its second tab, then the list is
        // exported.
        tap(next)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the pager moves to the other tab
        tap(next)

        val export = launch<ShoppingListExportActivity>(awaitScreen(ShoppingListExportActivity::class.java))
        // Collects views without an id under the groups layout; the TextViews among them are the
        // list's lines.
        val lines = views(export.findViewById(R.id.layout_groups), View.NO_ID).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(lines.first().startsWith("【"))
        // Numbered lines such as "1. ...". With one item unticked there are all - 1, and none
        // starts with its name followed by " x".
        val items = lines.filter { it.matches(Regex("\\d+\\. .*")) }
        assertEquals(all - 1, items.size)
        assertTrue(items.none { it.substringAfter(". ").startsWith("$had x") })
    }

    @Test
    fun familyListIsSavedToTheFamilyAndThenOpensAsTheSavedList() {
        signedInWithPlan()
        // Pays the family plan and creates a table with generated recipes; the group id is kept.
        val group = familyTableWithRecipes().first
        val main = launch<MainActivity>()
        // Waits on the tab as it opens, with no edition switch tapped.
        idleUntil("the family table's dishes") { foodRows(main).isNotEmpty() }

        tap(main.findViewById<View>(R.id.btn_entry_shopping))
        idleUntil("the day picker") { topmost<View>(R.id.btn_confirm) != null }
        // Confirms the preselected day.
        tap(topmost<View>(R.id.btn_confirm)!!)
        val confirm = launch<ShoppingListConfirmActivity>(awaitScreen(ShoppingListConfirmActivity::class.java))
        // The session store carries the family group, which ties the list to that family.
        assertEquals(group, ShoppingListSessionStore.familyGroupId)
        val next = confirm.findViewById<View>(R.id.btn_next)
        tap(next)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the pager moves to the other tab
        tap(next)
        val export = launch<ShoppingListExportActivity>(awaitScreen(ShoppingListExportActivity::class.java))
        // The groups must sit inside the receipt layout, since the saved image is made from it.
        assertTrue("the list is inside the receipt that is saved", views(export.findViewById(R.id.layout_receipt), R.id.layout_groups).isNotEmpty())
        tap(export.findViewById<View>(R.id.btn_save))

        val savedIntent = awaitScreen(ShoppingListSavedActivity::class.java)
        val url = call("GET", "api/family/groups/$group/recipes/shopping-list/saved", token = token)
            .getAsJsonObject("data").get("imageUrl").asString
        // The saved screen gets the same image URL that the server now reports for the family.
        assertEquals(url, savedIntent.getStringExtra(ShoppingListSavedActivity.EXTRA_IMAGE_URL))
        val saved = launch<ShoppingListSavedActivity>(savedIntent)
        val receipt = saved.findViewById<ImageView>(R.id.iv_receipt)
        idleUntil("the saved receipt") { receipt.drawable != null }
        // Downloads the served image and compares it pixel for pixel with the bitmap shown.
        val served = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        assertTrue((receipt.drawable as BitmapDrawable).bitmap.sameAs(served))
        val pixels = IntArray(served.width * served.height).also { served.getPixels(it, 0, served.width, 0, 0, served.width, served.height) }
        // More than one distinct pixel value shows the image is not a single flat color.
        assertTrue("the saved receipt is not blank", pixels.distinct().size > 1)

        // With a saved list, the shopping entry opens the saved screen instead of the day picker.
        tap(main.findViewById<View>(R.id.btn_entry_shopping))
        awaitScreen(ShoppingListSavedActivity::class.java)
    }
}
