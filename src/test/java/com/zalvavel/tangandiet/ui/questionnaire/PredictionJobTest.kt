/*
 * Runs the 21-day weight prediction through PredictionActivity; predict accepts the preset height,
 * weight and waist on three pager pages and expects PredictionResultActivity to start. The tests
 * check several things. The server's cycle is saved in AppSessionManager, and a second run within
 * the cycle gives back that same cycle. The record tab's card shows the prediction's weights and
 * opens the result. A double tap on the last page still reaches the result. A waist value flicked
 * on the wheel becomes the starting point of the next run.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionResultActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionHeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionWaistSizeFragment
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionWeightFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The 21-day weight prediction: height, weight and waist, the predicting steps, the result. */
@RunWith(RobolectricTestRunner::class)
class PredictionJobTest : AppTestBase() {

    /**
     * Each page is accepted without touching its pickers, so whatever each page presets is what
     * gets sent.
     */
    private fun predict() {
        val screen = launch<PredictionActivity>()
        val pager = screen.mBinding.vpQuestionnaire
        tap(page<PredictionHeightFragment>(screen, pager).mBinding.tvBottom)
        tap(page<PredictionWeightFragment>(screen, pager).mBinding.tvBottom)
        tap(page<PredictionWaistSizeFragment>(screen, pager).mBinding.tvBottom)
        // awaitStartedAdvancing lets the predicting steps' delays and animations run while it
        // waits for the next started activity.
        val result = awaitStartedAdvancing("the prediction result")
        assertEquals(PredictionResultActivity::class.java.name, result.component!!.className)
    }

    @Test
    fun predictionStoresTheServersCycleAndARepeatWithinTheCycleShowsTheSameOne() {
        val token = signedIn("13800138015")
        predict()
        val cycle = call("GET", "api/me/weight-prediction-21d", token = token).getAsJsonObject("data")
        val saved = AppSessionManager.getWeightPrediction()
        // targetWeightKg is nullable on the saved model; the !! fails the test outright if no
        // target was saved.
        assertEquals(cycle["targetWeightKg"].asDouble, saved!!.targetWeightKg!!.toDouble(), 0.01)

        // Within the cycle the server answers 40902 with the running prediction; the app shows it.
        predict()
        val again = AppSessionManager.getWeightPrediction()
        // The same cycle number and end date show that the repeat within the cycle did not start a
        // new cycle.
        assertEquals(cycle["cycleNumber"].asInt, again!!.cycleNumber)
        assertEquals(cycle["cycleEndDate"].asString, again.cycleEndDate)

        // The record tab's 21-day card shows the prediction's weights.
        AppSessionManager.markBasicQuestionnaireCompleted()
        val main = launch<MainActivity>()
        idleFor(500)
        tap(main.findViewById(R.id.tab_record))
        // Reads a text view inside the profile banner and gives an empty string while the banner
        // or the view is absent, so the wait below can poll it.
        fun text(id: Int) = main.findViewById<View>(R.id.profile_banner)?.findViewById<TextView>(id)?.text?.toString().orEmpty()
        idleUntil("the prediction card") { text(R.id.tv_prediction_target_weight).isNotEmpty() }
        // The card shows weights to two decimals, so the server's value is formatted the same way;
        // for example 65.5 becomes "65.50".
        assertEquals("%.2f".format(cycle["targetWeightKg"].asDouble), text(R.id.tv_prediction_target_weight))
        assertEquals("%.2f".format(cycle["initialWeightKg"].asDouble), text(R.id.tv_prediction_initial_weight))
        // A tap on the card opens the prediction's result.
        tap(main.findViewById<View>(R.id.profile_banner).findViewById<View>(R.id.ll_days).parent as View)
        awaitScreen(PredictionResultActivity::class.java)
    }

    @Test
    fun aDoubleTapOnTheLastPageStillShowsTheResult() {
        signedIn("13800138015")
        val screen = launch<PredictionActivity>()
        val pager = screen.mBinding.vpQuestionnaire
        tap(page<PredictionHeightFragment>(screen, pager).mBinding.tvBottom)
        tap(page<PredictionWeightFragment>(screen, pager).mBinding.tvBottom)
        // Two quick taps send the prediction twice; the second request replaces the first.
        val next = page<PredictionWaistSizeFragment>(screen, pager).mBinding.tvBottom
        next.performClick()
        next.performClick()
        // Checked right after both taps: the flow must still be open, or no result screen could
        // follow from it.
        assertFalse("the predicting page closed the flow", screen.isFinishing)
        val result = awaitStartedAdvancing("the prediction result")
        assertEquals(PredictionResultActivity::class.java.name, result.component!!.className)
    }

    @Test
    fun theNextPredictionStartsAtTheWaistRecordedInTheLastOne() {
        signedIn("13800138015")
        fun waistPage(): PredictionWaistSizeFragment {
            val screen = launch<PredictionActivity>()
            val pager = screen.mBinding.vpQuestionnaire
            tap(page<PredictionHeightFragment>(screen, pager).mBinding.tvBottom)
            tap(page<PredictionWeightFragment>(screen, pager).mBinding.tvBottom)
            // page infers its type parameter from the return type, so this waits for the waist
            // page.
            return page(screen, pager)
        }
        // The user flicks the waist wheel to its first value, 50 cm.
        val first = waistPage()
        // A hard downward flick lands the wheel on index 0.
        flickToFirst(first.mBinding.wheelInteger)
        tap(first.mBinding.tvBottom)
        awaitStartedAdvancing("the prediction result")

        // A new run's waist wheel opens at index 0, the value recorded in the last prediction.
        assertEquals(0, waistPage().mBinding.wheelInteger.currentItem)
    }
}
