/*
 * Supplies a ViewPager2 with the pages of the detailed questionnaire, one new Fragment per
 * position. getItemCount reports PAGE_COUNT, and createFragment maps each position from 0 to 34 to
 * a fixed question fragment. Every other position falls through to the finish fragment. Position
 * numbers match fragment names only for the first two pages, so anyone adding, removing or
 * reordering a page must shift the later branches and update PAGE_COUNT together.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_0Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_10Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_11Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_1Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_3Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_4Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_5Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_6Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_7Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_8Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire1_9Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_0Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_10Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_11Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_12Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_13Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_14Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_1Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_2Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_3Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_4Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_5Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_6Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_7Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_8Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire2_9Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_0Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_1Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_2Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_3Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_4Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_5Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_6Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_7Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.Questionnaire3_8Fragment
import com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment.QuestionnaireFinishFragment

/** 详细问卷：用 ViewPager 承载多页，每页一个 Fragment */
class DetailedQuestionnairePagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    /**
     * This count includes the finish page, so ViewPager2 asks for positions 0 through 35; the when
     * branches below must cover exactly that range.
     */
    override fun getItemCount(): Int = PAGE_COUNT

    /**
     * FragmentStateAdapter calls this whenever it needs a page and owns the Fragment it gets back,
     * so each branch builds a fresh instance instead of returning a shared one.
     */
    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> Questionnaire1_0Fragment()
            1 -> Questionnaire1_1Fragment()
            // From here, section 1 runs one step behind its position: position 2 builds 1_3, and
            // position 10 builds 1_11.
            2 -> Questionnaire1_3Fragment()
            3 -> Questionnaire1_4Fragment()
            4 -> Questionnaire1_5Fragment()
            5 -> Questionnaire1_6Fragment()
            6 -> Questionnaire1_7Fragment()
            7 -> Questionnaire1_8Fragment()
            8 -> Questionnaire1_9Fragment()
            9 -> Questionnaire1_10Fragment()
            10 -> Questionnaire1_11Fragment()
            // Section 2 starts at position 11, and its fifteen pages, 2_0 to 2_14, fill positions
            // 11 to 25.
            11 -> Questionnaire2_0Fragment()
            12 -> Questionnaire2_1Fragment()
            13 -> Questionnaire2_2Fragment()
            14 -> Questionnaire2_3Fragment()
            15 -> Questionnaire2_4Fragment()
            16 -> Questionnaire2_5Fragment()
            17 -> Questionnaire2_6Fragment()
            18 -> Questionnaire2_7Fragment()
            19 -> Questionnaire2_8Fragment()
            20 -> Questionnaire2_9Fragment()
            21 -> Questionnaire2_10Fragment()
            22 -> Questionnaire2_11Fragment()
            23 -> Questionnaire2_12Fragment()
            24 -> Questionnaire2_13Fragment()
            25 -> Questionnaire2_14Fragment()
            // Section 3 fills positions 26 to 34, so 3_8 is the last question page; position 35,
            // the last one below PAGE_COUNT, reaches the else branch and gets the finish page.
            26 -> Questionnaire3_0Fragment()
            27 -> Questionnaire3_1Fragment()
            28 -> Questionnaire3_2Fragment()
            29 -> Questionnaire3_3Fragment()
            30 -> Questionnaire3_4Fragment()
            31 -> Questionnaire3_5Fragment()
            32 -> Questionnaire3_6Fragment()
            33 -> Questionnaire3_7Fragment()
            34 -> Questionnaire3_8Fragment()
            else -> QuestionnaireFinishFragment()
        }

    /**
     * As a compile-time constant in the companion object, the count can be read without an adapter
     * instance.
     */
    companion object {
        const val PAGE_COUNT = 36  // 35 页问卷（1.2 跳过）+ 完成页
    }
}
