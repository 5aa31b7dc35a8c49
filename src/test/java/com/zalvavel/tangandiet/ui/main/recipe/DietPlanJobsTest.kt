package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The diet-plan page opened from the recipe tab: the rescue day behind membership. */
@RunWith(RobolectricTestRunner::class)
class DietPlanJobsTest : RecipeJobsBase() {

    private fun awaitScreen(cls: Class<*>): Intent {
        var next = awaitStarted(cls.simpleName)
        while (next.component?.className != cls.name) next = awaitStarted(cls.simpleName)
        return next
    }

    private fun openDietPlan(): DietPlanActivity {
        val main = openPersonalRecipeTab()
        main.findViewById<View>(R.id.btn_entry_diet_plan).performClick()
        return launch(awaitScreen(DietPlanActivity::class.java))
    }

    @Test
    fun rescueDayWithoutMembershipOpensSubscribe() {
        signedInWithPlan()
        openDietPlan().findViewById<View>(R.id.btn_remedy).performClick()
        val next = awaitScreen(SubscribeActivity::class.java)
        assertEquals("食谱首页-饮食计划", next.getStringExtra("extra_entry_source"))
    }

    @Test
    fun rescueDayWithMembershipStartsOnTheServerAndReturnsHome() {
        signedInWithPlan(vip = true)
        openDietPlan().findViewById<View>(R.id.btn_remedy).performClick()
        idleUntil("the rescue-day dialog") { viewInAnyWindow<View>(R.id.layout_day_one) != null }
        viewInAnyWindow<View>(R.id.layout_day_one)!!.performClick()
        viewInAnyWindow<View>(R.id.btn_confirm)!!.performClick()

        val home = awaitScreen(MainActivity::class.java)
        assertTrue(home.getBooleanExtra("extra_rescue_day_opened", false))
        assertEquals(1, currentPlan().getAsJsonObject("rescueDay").getAsJsonArray("activeDates").size())
    }
}
