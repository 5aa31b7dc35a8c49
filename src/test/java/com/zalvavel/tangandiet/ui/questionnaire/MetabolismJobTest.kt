/*
 * Covers the metabolic-risk flow. answerNineQuestions launches MetabolismActivity in its
 * onboarding layout, leaves the start page and answers questions 1 to 9 with their first option,
 * which leaves the pager on the HOMA-IR page. One test fills in lab values there and checks the
 * server's lab-based result and the comparison card against an earlier assessment. The other skips
 * the page, checks the questionnaire-based result and reopens it from the history list. Both
 * compare the server's latest assessment with what MetabolismResultStore holds for the screen.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.content.Intent
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolicHistoryActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.HomeIrFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.MetabolismResultFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.MetabolismStartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The metabolic-risk questionnaire: nine questions, the optional HOMA-IR page, the server's result. */
@RunWith(RobolectricTestRunner::class)
class MetabolismJobTest : AppTestBase() {

    /** Opens the first-run questionnaire and answers the nine questions with their first option. */
    private fun answerNineQuestions(): MetabolismActivity {
        // The onboarding-start extra makes the first page a MetabolismStartFragment, whose bottom
        // button starts the questions.
        val screen = launch<MetabolismActivity>(
            Intent(app, MetabolismActivity::class.java).putExtra("extra_onboarding_start_layout", true)
        )
        val pager = screen.mBinding.vpQuestionnaire
        idleUntil("the questionnaire content") { pager.adapter != null }
        tap(page<MetabolismStartFragment>(screen, pager).view!!.findViewById<View>(R.id.tv_bottom))
        // Position 0 is the start page, so question n sits at pager position n; each round waits
        // for that position before it taps.
        repeat(9) { question ->
            advanceUntil("question ${question + 1}") { pager.currentItem == question + 1 }
            tap(option(currentPage(screen, pager).requireView()))
        }
        return screen
    }

    @Test
    fun labValuesGiveTheServersHomaIrResult() {
        val token = signedIn("13800138012")
        // An earlier lab result: HOMA-IR 4.0 × 5 / 22.5 = 0.89, 轻度.
        call("POST", "api/me/health-risk/assessment", mapOf("fastingGlucoseMmolL" to 4.0, "fastingInsulinUiuMl" to 5), token)
        // Fasting glucose from the picker (its first value, 4.0 mmol/L) and insulin 15 µU/mL.
        val screen = answerNineQuestions()
        val pager = screen.mBinding.vpQuestionnaire
        val homa = page<HomeIrFragment>(screen, pager)
        tap(homa.mBinding.layoutPickGlucose)
        var confirm: View? = null
        // The picker opens in its own window, so its confirm button is searched for across all
        // windows; confirming without scrolling keeps the first value.
        idleUntil("the glucose picker") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        tap(confirm!!)
        typeInto(homa.mBinding.etInsulin, "15")
        tap(homa.mBinding.btnNext)
        val result = page<MetabolismResultFragment>(screen, pager)
        // Under its headline the comparison card tells the change: both risks (the nine answers make this one 重度) and both HOMA-IR values.
        idleUntil("the comparison card") { result.mBinding.layoutComparison.isShown }
        assertEquals("风险较上次上升", result.mBinding.tvCompareTitle.text.toString())
        // 4.0 × 15 / 22.5 = 2.67 this time, against 0.89 from the earlier POST, so the card
        // reports a rise.
        assertEquals("上次轻度，本次重度；HOMA-IR 由0.89升至2.67", result.mBinding.tvCompareDesc.text.toString())

        val latest = call("GET", "api/me/health-risk/assessment", token = token).getAsJsonObject("data")
        assertEquals("lab", latest["primarySource"].asString)
        // The 0.01 tolerance covers rounding: 60 / 22.5 = 2.666….
        assertEquals(4.0 * 15 / 22.5, latest["homaIR"].asDouble, 0.01)
        assertEquals(latest["assessmentId"].asString, MetabolismResultStore.getAssessmentResult()?.assessmentId)
    }

    @Test
    fun skippingTheLabPageScoresTheQuestionnaireAndKeepsItInTheHistory() {
        val token = signedIn("13800138013")
        val screen = answerNineQuestions()
        val pager = screen.mBinding.vpQuestionnaire
        tap(page<HomeIrFragment>(screen, pager).mBinding.tvSkip)
        page<MetabolismResultFragment>(screen, pager)

        val latest = call("GET", "api/me/health-risk/assessment", token = token).getAsJsonObject("data")
        assertEquals("questionnaire", latest["primarySource"].asString)
        val shown = MetabolismResultStore.getAssessmentResult()
        assertNotNull(shown)
        assertEquals(latest["risk"].asString, shown!!.risk)

        // The history lists it; opening the row shows that result again.
        MetabolismResultStore.clear()
        val history = launch<MetabolicHistoryActivity>(MetabolicHistoryActivity.createIntent(app))
        var row: View? = null
        idleUntil("the history list") { row = history.mBinding.rvHistory.findViewHolderForAdapterPosition(0)?.itemView; row != null }
        tap(row!!)
        val view = awaitStarted("the past result")
        // The intent the row starts must carry EXTRA_HISTORY_VIEW_RESULT set to true, and the
        // store must hold the same assessment again.
        assertEquals(true, view.getBooleanExtra(MetabolismActivity.EXTRA_HISTORY_VIEW_RESULT, false))
        assertEquals(latest["assessmentId"].asString, MetabolismResultStore.getAssessmentResult()?.assessmentId)
    }
}
