/*
 * Drives the lifestyle questionnaire from the "我的" entry source from start to finish. It walks the
 * ViewPager2 one page at a time, answering whatever controls each page holds, until the finish
 * fragment is current. Through the API it then checks that the server recorded a submission with
 * more than 30 answers. Last, it checks that the finish page's update-plan button takes a user
 * without membership to SubscribeActivity. Page lookups use the shared currentPage and
 * advanceUntil helpers, which move the main looper's clock on so that page scrolls and delays
 * complete.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.QuestionnaireFinishFragment
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The lifestyle questionnaire from "mine": every page answered, the finish page and its routes. */
@RunWith(RobolectricTestRunner::class)
class DetailedQuestionnaireJobTest : AppTestBase() {

    @Test
    fun answeringEveryPageSubmitsTheQuestionnaireAndUpdatingThePlanWithoutVipOpensSubscribe() {
        val token = signedIn("13800138018")
        val screen = launch<DetailedQuestionnaireActivity>(
            Intent(app, DetailedQuestionnaireActivity::class.java).putExtra("extra_entry_source", "我的")
        )
        val pager = screen.mBinding.vpQuestionnaire
        // The pager has no adapter until the activity has loaded its pages, so reading pages any
        // earlier would find none.
        advanceUntil("the questionnaire pages") { pager.adapter != null }

        // Each page: its first option (if it lists any), text where it asks for some, then its
        // "next" unless choosing already moved on (the activity level keeps its preset).
        while (true) {
            val index = pager.currentItem
            val fragment = currentPage(screen, pager)
            // The loop ends only when the finish fragment is current; a page that never moves on
            // makes advanceUntil fail by timeout instead of looping forever.
            if (fragment is QuestionnaireFinishFragment) break
            val view = fragment.requireView()
            if (view.findViewById<View>(R.id.rv_option) != null) tap(option(view))
            view.findViewById<View>(R.id.option_light)?.let { tap(it) }   // the exercise page's own option rows
            findEditTexts(view).forEach { typeInto(it, "1") }
            // Half a second of looper time lets an option tap that moves on by itself do so before
            // the check below decides whether "next" still needs a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (pager.currentItem == index) {
                // firstNotNullOf throws if the page has none of the three button ids, so an
                // unknown page layout fails loudly.
                tap(listOf(R.id.tv_bottom, R.id.iv_next, R.id.iv_next_step).firstNotNullOf { view.findViewById<View>(it) })
            }
            advanceUntil("the page after $index") { pager.currentItem != index }
        }

        val saved = call("GET", "api/questionnaires/lifestyle/answers", token = token).getAsJsonObject("data")
        assertTrue(saved["hasSubmitted"].asBoolean)
        assertTrue(saved.getAsJsonObject("answers").size() > 30)

        // FragmentStateAdapter tags its fragments "f" plus the position, which is how the current
        // finish page is found.
        val finish = screen.supportFragmentManager.findFragmentByTag("f${pager.currentItem}") as QuestionnaireFinishFragment
        assertEquals(View.VISIBLE, finish.mBinding.btnUpdateRecipe.visibility)
        tap(finish.mBinding.btnUpdateRecipe)
        val next = awaitStartedAdvancing("the subscribe screen")
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
    }

    /**
     * Searches the view tree depth first and collects every EditText, so text fields nested in
     * layouts get filled too.
     */
    private fun findEditTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { findEditTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
