package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recipe tab of the main screen: the plan, a dish's detail, meal check-in and the edition switch. */
@RunWith(RobolectricTestRunner::class)
class RecipeHomeJobsTest : RecipeJobsBase() {

    @Test
    fun personalPlanShowsTheServersDishesAndATapOpensTheDishDetail() {
        val plan = signedInWithPlan()
        val main = openPersonalRecipeTab()

        val breakfast = firstDay(plan).getAsJsonArray("breakfast")[0].asJsonObject
        val row = foodRows(main).first()
        assertTrue(row.text.startsWith(breakfast.get("dishName").asString))

        generateSequence(row as View) { it.parent as? View }.first { it.getTag(R.id.tag_recipe_food) != null }.performClick()
        var next = awaitStarted("the dish detail")
        while (next.component?.className != RecipeDetailActivity::class.java.name) next = awaitStarted("the dish detail")
        assertEquals(breakfast.get("dishId").asString, next.getStringExtra("extra_dish_id"))
    }

    @Test
    fun mealCheckinWithExtraFoodLocksTheMealAndShowsTheSuccessDialog() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()

        views(main.window.decorView, R.id.btn_meal_checkin).first().performClick()
        idleUntil("the check-in sheet") { topmost<View>(R.id.layout_extra_header) != null }
        topmost<View>(R.id.layout_extra_header)!!.performClick()
        topmost<View>(R.id.tv_extra_food)!!.performClick()
        idleUntil("the extra food input") { topmost<View>(R.id.et_extra_food) != null }
        typeInto(topmost(R.id.et_extra_food)!!, "一个苹果")
        topmost<View>(R.id.btn_confirm)!!.performClick()
        idleUntil("the extra food to be taken") { topmost<TextView>(R.id.tv_extra_food)?.text == "一个苹果" }
        topmost<View>(R.id.btn_confirm)!!.performClick()

        idleUntil("the success dialog") { topmost<View>(R.id.lottie_daka) != null }
        assertTrue(firstDay(currentPlan()).get("breakfastLocked").asBoolean)
        assertFalse(firstDay(currentPlan()).get("lunchLocked").asBoolean)
    }

    @Test
    fun familyEditionWithoutAFamilyPlanOffersSubscribe() {
        signedInWithPlan()
        val main = openPersonalRecipeTab()

        main.findViewById<View>(R.id.tv_tab_family).performClick()
        idleFor(500)
        val open = main.findViewById<View>(R.id.btn_family_open)
        assertTrue(open.isShown)
        open.performClick()
        var next = awaitStarted("the subscribe screen")
        while (next.component?.className != SubscribeActivity::class.java.name) next = awaitStarted("the subscribe screen")
        assertNotNull(next.getStringExtra("extra_preferred_edition"))
    }

    @Test
    fun weightCardShowsTheLatestWeightAndOpensTheWeightRecord() {
        signedInWithPlan()
        call("POST", "api/me/health-metrics", mapOf("weightKg" to 70.0), token)
        call("POST", "api/me/health-metrics", mapOf("weightKg" to 68.5), token)
        val main = openPersonalRecipeTab()

        idleUntil("the weight summary") { main.findViewById<TextView>(R.id.tv_weight_value).text.contains("68.5") }
        assertTrue(main.findViewById<TextView>(R.id.tv_weight_change).text.contains("1.5"))
        main.findViewById<View>(R.id.layout_weight_card).performClick()
        var next = awaitStarted("the weight record")
        while (next.component?.className != WeightRecordActivity::class.java.name) next = awaitStarted("the weight record")
    }

    @Test
    fun personalizeBoardShowsFilledPreferencesAndOpensTheirList() {
        signedInWithPlan()
        call("PUT", "api/me/dish-preferences/d101", mapOf("preference" to "like"), token)
        val main = openPersonalRecipeTab()
        main.findViewById<View>(R.id.btn_entry_personalize).performClick()
        var next = awaitStarted("the personalize board")
        while (next.component?.className != RecipePersonalizeActivity::class.java.name) next = awaitStarted("the personalize board")
        val board = launch<RecipePersonalizeActivity>(next)

        val status = board.findViewById<TextView>(R.id.tv_like_dislike_status)
        idleUntil("the preference status") { status.text == app.getString(R.string.mine_status_updatable) }
        assertEquals(app.getString(R.string.mine_status_unfilled), board.findViewById<TextView>(R.id.tv_homa_status).text)
        board.findViewById<View>(R.id.btn_like_dislike).performClick()
        assertEquals(FoodPreferencesActivity::class.java.name, awaitStarted("the preference list").component!!.className)
    }

    @Test
    fun familyPlanOpensTheFamilyEditionWithTheTablesRecipe() {
        signedInWithPlan()
        val order = call("POST", "api/me/orders/alipay", mapOf("planId" to "com.tangan.vip.family3.halfyear"), token)
        assertTrue(server.markOrderPaid(order.getAsJsonObject("data").get("outTradeNo").asString))
        val group = call("POST", "api/family/tables", mapOf("name" to "我的餐桌"), token).getAsJsonObject("data").get("groupId").asString
        val plan = call("POST", "api/family/groups/$group/recipes/generate", emptyMap<String, Any>(), token)
            .toString()
        val main = launch<com.zalvavel.tangandiet.ui.main.MainActivity>()

        idleUntil("the family table's dishes") { foodRows(main).isNotEmpty() }
        assertFalse(main.findViewById<View>(R.id.btn_family_open).isShown)
        assertTrue(foodRows(main).all { row -> plan.contains(row.text.toString().substringBefore("（")) })
    }
}
