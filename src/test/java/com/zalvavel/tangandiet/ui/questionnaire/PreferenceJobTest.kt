/*
 * Exercises the diet preference questionnaires. The onboarding test first shows that an empty
 * allergy answer is refused. It then answers the allergy page, three more option pages and the
 * hometown map. From there it follows QuestionnaireSyncActivity's generate button through
 * RecipeGeneratingActivity to RecipePlanResultActivity and home, checking the profile, the pending
 * plan and the server's current plan along the way. The retake test answers
 * PreferenceQuestionnaireActivity's five pages and follows the result dialog's primary button to
 * the subscribe screen. Robolectric only records started activities, so each recorded intent is
 * launched by hand to go on.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.inspection.RecipePlanResultActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanPendingStore
import com.zalvavel.tangandiet.ui.questionnaire.basic.QuestionnaireSyncActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HomeTasteFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.OnboardingPreferenceActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Onboarding diet preferences and hometown, then "generate now" through to the plan summary. */
@RunWith(RobolectricTestRunner::class)
class PreferenceJobTest : AppTestBase() {

    /**
     * Waits until the pager has scrolled to index and that page's view exists, then returns the
     * view; a page that never arrives fails by timeout.
     */
    private fun pageView(screen: FragmentActivity, pager: ViewPager2, index: Int): View {
        advanceUntil("page $index") { pager.currentItem == index }
        return currentPage(screen, pager).requireView()
    }

    @Test
    fun preferencesAndHometownAreSavedAndGenerateNowShowsThePlanThenHome() {
        val token = signedIn("13800138014")
        val screen = launch<OnboardingPreferenceActivity>()
        val pager = screen.mBinding.vpQuestionnaire
        idleUntil("the preference pages") { pager.adapter != null }

        // A required answer left empty is refused: the page stays.
        val allergy = pageView(screen, pager, 0)
        tap(allergy.findViewById<View>(R.id.tv_bottom))
        // 300 ms of idling lets any page change show up before the pager position is asserted.
        idleFor(300)
        assertEquals(0, pager.currentItem)

        // Option 1 is the crustacean entry that the profile check further down expects as the
        // first allergy.
        tap(option(allergy, 1))            // 甲壳纲类动物及其制品
        tap(allergy.findViewById<View>(R.id.tv_bottom))
        // Pages 1 to 3 each take their first option; after page 3 the pager shows the hometown
        // fragment.
        for (index in 1..3) {
            val page = pageView(screen, pager, index)
            tap(option(page))
            tap(page.findViewById<View>(R.id.tv_bottom))
        }

        val home = page<HomeTasteFragment>(screen, pager)
        tapProvince(home.mBinding.chinaMap, "广东省")
        val cities = home.mBinding.rvHomeTasteCities
        var guangzhou: View? = null
        // The city strip fills only after the province tap; its first row is what the profile
        // check below expects to contain 广州.
        idleUntil("the city strip") { guangzhou = cities.findViewHolderForAdapterPosition(0)?.itemView; guangzhou != null }
        tap(guangzhou!!)
        // Checked before tapping, since a disabled button would ignore the tap and the flow would
        // stall.
        assertTrue(home.mBinding.btnNext.isEnabled)
        tap(home.mBinding.btnNext)

        val sync = awaitStarted("the choice screen")
        assertEquals(QuestionnaireSyncActivity::class.java.name, sync.component!!.className)
        val profile = call("GET", "api/me/profile", token = token).getAsJsonObject("data")
        assertTrue(profile["hometown"].asString.contains("广州"))
        assertEquals("甲壳纲类动物及其制品(如虾、蟹等)", profile.getAsJsonArray("allergies")[0].asString)

        // The recorded intent is launched so that its generate button can be used.
        tap(launch<QuestionnaireSyncActivity>(sync).mBinding.btnGenerate)
        val generating = awaitStartedAdvancing("plan generation")
        assertEquals(RecipeGeneratingActivity::class.java.name, generating.component!!.className)
        launch<RecipeGeneratingActivity>(generating)
        val result = awaitStartedAdvancing("the plan summary")
        assertEquals(RecipePlanResultActivity::class.java.name, result.component!!.className)
        // peek reads the plan kept for the summary screen, which must carry the same planId as the
        // server's current plan.
        val plan = RecipePlanPendingStore.peek()
        assertNotNull(plan)
        val current = call("GET", "api/me/recipes/current", token = token).getAsJsonObject("data")
        assertEquals(current["planId"].asString, plan!!.planId)

        val summary = launch<RecipePlanResultActivity>(result)
        tap(summary.mBinding.btnGoHome)
        val main = awaitStarted("the home screen")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    @Test
    fun retakingThePreferencesShowsTheResultDialogWhoseUpdateLeadsANonMemberToSubscribe() {
        val token = signedIn("13800138019")
        val screen = launch<PreferenceQuestionnaireActivity>()
        val pager = screen.mBinding.vpQuestionnaire
        advanceUntil("the preference pages") { pager.adapter != null }
        // Here page 0 is passed without a choice, and its next button must still move on, or the
        // wait for page 1 times out.
        tap(pageView(screen, pager, 0).findViewById<View>(R.id.tv_bottom))
        // Pages 1 to 4 each take their first option; the submit after page 4 brings up the result
        // dialog.
        for (index in 1..4) {
            val page = pageView(screen, pager, index)
            tap(option(page))
            tap(page.findViewById<View>(R.id.tv_bottom))
        }
        var primary: View? = null
        // The dialog's primary button lives in another window; the wait needs it shown, not merely
        // present.
        advanceUntil("the result dialog") { primary = viewInAnyWindow(R.id.btn_primary); primary?.isShown == true }
        val saved = call("GET", "api/questionnaires/diet_preference/answers", token = token).getAsJsonObject("data")
        // The answers must already be saved on the server before the dialog's button is used.
        assertTrue(saved["hasSubmitted"].asBoolean)

        tap(primary!!)
        val next = awaitStartedAdvancing("the subscribe screen")
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
    }
}
