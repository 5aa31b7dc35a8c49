/*
 * Tests the recipe tab of the main screen against the test server. Most tests sign in with a plan,
 * open the personal tab, and either compare what is shown with data fetched through call, or tap
 * an item and check, through awaitScreen, which screen it starts and with what extras. Some tests
 * write server data first, such as a weight or a dish preference, so the screen loads it on open.
 * The weight test drives MainActivity's lifecycle through a controller, so it can stop the main
 * screen while the weight record is open and bring it back afterwards.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.MotionEvent
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.youth.banner.Banner
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.ProductExperienceFeedbackActivity
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeNoticeDetailDialog
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The recipe tab of the main screen: the plan, a dish's detail, meal check-in, the edition switch,
 * the server's banners, notices and text links, and the weight card.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeHomeJobsTest : RecipeJobsBase() {

    @Test
    fun personalPlanShowsTheServersDishesAndATapOpensTheDishDetail() {
        val plan = signedInWithPlan()
        val main = openPersonalRecipeTab()

        // The first day's first breakfast dish is matched to the first food row, so the rows must
        // start with breakfast.
        val breakfast = firstDay(plan).getAsJsonArray("breakfast")[0].asJsonObject
        val row = foodRows(main).first()
        // startsWith allows the row to add text after the dish name.
        assertTrue(row.text.startsWith(breakfast.get("dishName").asString))

        // The walk climbs from the row's text through its parents to the first view tagged with
        // tag_recipe_food, which carries the tap; first() fails if no ancestor has the tag.
        tap(generateSequence(row as View) { it.parent as? View }.first { it.getTag(R.id.tag_recipe_food) != null })
        val next = awaitScreen(RecipeDetailActivity::class.java)
        assertEquals(breakfast.get("dishId").asString, next.getStringExtra("extra_dish_id"))
    }

    @Test
    fun mealCheckinWithExtraFoodLocksTheMealAndShowsTheSuccessDialog() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()

        // The first check-in button on the screen is breakfast's, as the lock checks at the end
        // confirm.
        tap(views(main.window.decorView, R.id.btn_meal_checkin).first())
        idleUntil("the check-in sheet") { topmost<View>(R.id.layout_extra_header) != null }
        tap(topmost<View>(R.id.layout_extra_header)!!)
        tap(topmost<View>(R.id.tv_extra_food)!!)
        idleUntil("the extra food input") { topmost<View>(R.id.et_extra_food) != null }
        typeInto(topmost(R.id.et_extra_food)!!, "一个苹果")
        // This confirm closes the extra-food input; the confirm further down submits the check-in
        // itself.
        tap(topmost<View>(R.id.btn_confirm)!!)
        // The sheet has to show the typed food before the check-in is submitted, or it would go
        // without it.
        idleUntil("the extra food to be taken") { topmost<TextView>(R.id.tv_extra_food)?.text == "一个苹果" }
        tap(topmost<View>(R.id.btn_confirm)!!)

        idleUntil("the success dialog") { topmost<View>(R.id.lottie_daka) != null }
        // Only the meal that was checked in is locked, while lunch stays open.
        assertTrue(firstDay(currentPlan()).get("breakfastLocked").asBoolean)
        assertFalse(firstDay(currentPlan()).get("lunchLocked").asBoolean)
    }

    @Test
    fun familyEditionWithoutAFamilyPlanOffersSubscribe() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()

        tap(main.findViewById<View>(R.id.tv_tab_family))
        // The switch to the family edition is given time to apply before its button is checked.
        idleFor(500)
        val open = main.findViewById<View>(R.id.btn_family_open)
        assertTrue(open.isShown)
        tap(open)
        val next = awaitScreen(SubscribeActivity::class.java)
        // Only the presence of the preferred-edition extra is checked, not its value.
        assertNotNull(next.getStringExtra("extra_preferred_edition"))
    }

    @Test
    fun homeShowsTheServersBannersNoticesAndTextLinksAndATapGoesWhereTheItemSays() {
        signedInWithPlan()
        val banners = call("GET", "api/banners?pageType=home").getAsJsonArray("data").map { it.asJsonObject }
        val notice = call("GET", "api/recipe-notices").getAsJsonArray("data")[0].asJsonObject
        val link = call("GET", "api/text-links").getAsJsonArray("data")[0].asJsonObject
        val main = openPersonalRecipeTab()

        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // realCount counts only the server's banners, so looped copies of the carousel are left
        // out, and getData reads the item at each real index.
        fun shownIds() = (0 until banner.realCount).map { (banner.adapter.getData(it) as BannerItem).id }
        // The comparison is on ids in order, so the carousel must show the server's banners in the
        // same sequence.
        idleUntil("the server's banners") { shownIds() == banners.map { it.get("id").asString } }
        // The carousel's ViewPager2 holds a RecyclerView as its first child, which gives access to
        // the view holder of the current page.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        idleUntil("the banner page") { pages.findViewHolderForAdapterPosition(banner.currentItem) != null }
        tap(pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView)
        awaitScreen(PredictionActivity::class.java)
        // Swiped to the product-experience banner, a tap opens the feedback screen.
        banner.setCurrentItem(banner.startPosition + banners.indexOfFirst { it.get("route")?.asString == "product-experience" }, false)
        idleUntil("the feedback banner's page") { pages.findViewHolderForAdapterPosition(banner.currentItem) != null }
        tap(pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView)
        awaitScreen(ProductExperienceFeedbackActivity::class.java)

        val notices = main.findViewById<ViewPager2>(R.id.vp_recipe_notices)
        // The notice card shown is the one at the pager's current item.
        val card = (notices.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(notices.currentItem)!!.itemView
        assertEquals(notice.get("title").asString, card.findViewById<TextView>(R.id.tv_title).text)
        tap(card.findViewById<View>(R.id.layout_notice_card))
        // The body text must sit inside a RecipeNoticeDetailDialog, so matching text in some other
        // window does not count.
        idleUntil("the notice's detail") {
            val body = topmost<TextView>(R.id.tv_body)
            body?.text == notice.get("body").asString &&
                generateSequence(body as View) { it.parent as? View }.any { it is RecipeNoticeDetailDialog }
        }

        // The switcher's currentView is the TextView on display; the other child is off screen.
        val text = main.findViewById<TextSwitcher>(R.id.switcher_text_link).currentView as TextView
        assertEquals(link.get("text").asString, text.text)
        tap(main.findViewById<View>(R.id.layout_text_link))
        assertEquals(link.get("url").asString, awaitScreen(WebActivity::class.java).getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun weightCardShowsAWeightRecordedByHandInItsWeightRecord() {
        signedInWithPlan()
        // A weight of 70.0 kg is recorded through the API before the main screen starts, so the
        // card loads it.
        call("POST", "api/me/health-metrics", mapOf("weightKg" to 70.0), token)
        // The controller is kept so the main screen can later be paused, stopped and restarted by
        // hand.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idleFor(500)
        tap(main.findViewById<View>(R.id.tv_tab_personal))
        val weight = main.findViewById<TextView>(R.id.tv_weight_value)
        // The card shows the weight with two decimals, so 70.0 reads "70.00".
        idleUntil("the weight summary") { weight.text.startsWith("70.00") }

        tap(main.findViewById<View>(R.id.layout_weight_card))
        val next = awaitScreen(WeightRecordActivity::class.java)
        // The main screen is paused and stopped, as it would be while covered by the record
        // screen.
        controller.pause().stop()
        val record = launch<WeightRecordActivity>(next)
        tap(record.mBinding.btnManualRecord)
        var save: View? = null
        // The save button is stored inside the predicate so it can be tapped once the dialog is
        // found.
        idleUntil("the manual weight dialog") { save = viewInAnyWindow(R.id.btn_save); save != null }
        // The user flicks the decimal wheel to its last digit: 70.9 kg.
        val decimal = viewInAnyWindow<View>(R.id.wheel_decimal)!!
        // This drag runs from y 5000 up to y 0, the opposite way to the hour wheel in the fasting
        // test.
        decimal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 5000f, 0))
        decimal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 0f, 0))
        tap(save!!)
        idleUntil("the new weight on the record") { record.mBinding.tvCurrentWeight.text == "70.90" }
        tap(record.mBinding.clTitle.ivBack)
        assertTrue(record.isFinishing)
        // The card has to show the new weight once the main screen has been restarted and resumed.
        controller.restart().resume()

        idleUntil("the new weight on the card") { weight.text.startsWith("70.90") }
        // The change is from 70.00 to 70.90, so the change text holds 0.90.
        assertTrue(main.findViewById<TextView>(R.id.tv_weight_change).text.contains("0.90"))
    }

    @Test
    fun personalizeBoardShowsFilledPreferencesAndOpensTheirList() {
        signedInWithPlan()
        // A like on dish d101 is stored before the board opens, so its like/dislike status has
        // something to report.
        call("PUT", "api/me/dish-preferences/d101", mapOf("preference" to "like"), token)
        val main = openPersonalRecipeTab()
        tap(main.findViewById<View>(R.id.btn_entry_personalize))
        val next = awaitScreen(RecipePersonalizeActivity::class.java)
        val board = launch<RecipePersonalizeActivity>(next)

        val status = board.findViewById<TextView>(R.id.tv_like_dislike_status)
        idleUntil("the preference status") { status.text == app.getString(R.string.mine_status_updatable) }
        // Nothing has been entered for the HOMA item, so it stays unfilled while the like/dislike
        // item is updatable.
        assertEquals(app.getString(R.string.mine_status_unfilled), board.findViewById<TextView>(R.id.tv_homa_status).text)
        tap(board.findViewById<View>(R.id.btn_like_dislike))
        // awaitStarted returns the started intent, and only its target class is checked; the list
        // screen is not launched.
        assertEquals(FoodPreferencesActivity::class.java.name, awaitStarted("the preference list").component!!.className)
    }

    @Test
    fun familyPlanOpensTheFamilyEditionWithTheTablesRecipe() {
        signedInWithPlan()
        // The family table's plan is turned into one string, against which each row's dish name is
        // searched.
        val plan = familyTableWithRecipes().second.toString()
        // MainActivity is launched directly, so the family plan decides which edition it opens in.
        val main = launch<com.zalvavel.tangandiet.ui.main.MainActivity>()

        idleUntil("the family table's dishes") { foodRows(main).isNotEmpty() }
        assertFalse(main.findViewById<View>(R.id.btn_family_open).isShown)
        // Each row's text is cut before the full-width parenthesis, and the dish name left must
        // appear in the family plan, a loose containment check.
        assertTrue(foodRows(main).all { row -> plan.contains(row.text.toString().substringBefore("（")) })
    }
}
