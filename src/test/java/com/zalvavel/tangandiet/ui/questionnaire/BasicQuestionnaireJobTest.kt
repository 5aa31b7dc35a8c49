/*
 * Walks a new user through the basic questionnaire's pager by tapping each page's bottom button,
 * then checks what the server stored. Pages are taken with page<T>(screen, pager) in the pager's
 * order: prepare, gender, birth year, height, weight. The weight page's button ends the flow: the
 * metabolic questionnaire starts and AppSessionManager reports the questionnaire completed. The
 * second test checks that a wheel's value survives a stop and restart before its page's button is
 * tapped.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.BirthYearFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.GenderFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.QuestionnairePrepareFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.WeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** New-user onboarding, first step: gender, birth year, height and weight. */
@RunWith(RobolectricTestRunner::class)
class BasicQuestionnaireJobTest : AppTestBase() {

    @Test
    fun basicAnswersSaveTheProfileAndFirstWeightThenOpenTheMetabolicQuestionnaire() {
        val token = signedIn("13800138011")
        // Not completed at the start, so the flag checked later comes from this flow.
        assertFalse(AppSessionManager.isBasicQuestionnaireCompleted())
        val screen = launch<BasicQuestionnaireActivity>()
        val pager = screen.mBinding.vpQuestionnaire

        tap(page<QuestionnairePrepareFragment>(screen, pager).mBinding.tvBottom)
        // Picking male sets the defaults the later wheels start from.
        tap(page<GenderFragment>(screen, pager).mBinding.cardMale)
        // Each bottom tap accepts the page's current value untouched.
        tap(page<BirthYearFragment>(screen, pager).mBinding.tvBottom)
        tap(page<HeightFragment>(screen, pager).mBinding.tvBottom)
        tap(page<WeightFragment>(screen, pager).mBinding.tvBottom)

        val next = awaitStarted("the metabolic questionnaire")
        assertEquals(MetabolismActivity::class.java.name, next.component!!.className)
        assertTrue(AppSessionManager.isBasicQuestionnaireCompleted())

        // The male defaults the pages start from: 170 cm, 69 kg.
        val profile = call("GET", "api/me/profile", token = token).getAsJsonObject("data")
        // The profile holds the gender and height the pages gave.
        assertEquals("male", profile["gender"].asString)
        assertEquals(170.0, profile["heightCm"].asDouble, 0.01)
        // The profile's weight and the first weigh-in both land in the records, newest first.
        val records = call("GET", "api/me/health-metrics", token = token).getAsJsonArray("data")
        // records[0] is the newest record and holds the 69 kg default.
        assertEquals(69.0, records[0].asJsonObject["weightKg"].asDouble, 0.01)
    }

    @Test
    fun theHeightAndWeightPickedBeforeTheAppGoesToTheBackgroundAreTheOnesSaved() {
        val token = signedIn("13800138011")
        // Built through a controller rather than launch, so the test can pause, stop, restart and
        // resume it.
        val controller = Robolectric.buildActivity(BasicQuestionnaireActivity::class.java).setup()
        val screen = controller.get()
        val pager = screen.mBinding.vpQuestionnaire
        tap(page<QuestionnairePrepareFragment>(screen, pager).mBinding.tvBottom)
        tap(page<GenderFragment>(screen, pager).mBinding.cardMale)
        tap(page<BirthYearFragment>(screen, pager).mBinding.tvBottom)
        // On each wheel page the user flicks to the first value and leaves the app before going on:
        // 80 cm, then 20 kg.
        fun flickToFirstThenLeaveAndReturn(wheel: View) {
            flickToFirst(wheel)
            // Pause then stop, then restart then resume: the steps of a trip to the background and
            // back.
            controller.pause().stop()
            controller.restart().resume()
        }
        val height = page<HeightFragment>(screen, pager)
        flickToFirstThenLeaveAndReturn(height.mBinding.wheelHeight)
        // The tap after coming back must save 80 cm, not the 170 cm default.
        tap(height.mBinding.tvBottom)
        val weight = page<WeightFragment>(screen, pager)
        flickToFirstThenLeaveAndReturn(weight.mBinding.wheelInteger)
        tap(weight.mBinding.tvBottom)

        awaitStarted("the metabolic questionnaire")
        val profile = call("GET", "api/me/profile", token = token).getAsJsonObject("data")
        // Height 80 cm comes from the first wheel value picked before the app left the foreground.
        assertEquals(80.0, profile["heightCm"].asDouble, 0.01)
        val records = call("GET", "api/me/health-metrics", token = token).getAsJsonArray("data")
        // The newest record holds 20 kg, the weight wheel's first value.
        assertEquals(20.0, records[0].asJsonObject["weightKg"].asDouble, 0.01)
    }
}
