/*
 * Supplies the five pages of the basic questionnaire to a ViewPager2 in a fixed order: prepare,
 * gender, birth year, height and weight. Each page's position is one of the companion constants,
 * and any position that matches no named case, including PAGE_WEIGHT, gets the weight page.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.BirthYearFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.GenderFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.QuestionnairePrepareFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.WeightFragment

class BasicQuestionnairePagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    /**
     * PAGE_COUNT must stay one more than the highest page constant, because the pager only
     * requests positions below the item count.
     */
    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment = when (position) {
        PAGE_PREPARE -> QuestionnairePrepareFragment()
        PAGE_GENDER -> GenderFragment()
        PAGE_BIRTH -> BirthYearFragment()
        PAGE_HEIGHT -> HeightFragment()
        else -> WeightFragment()
    }

    companion object {
        const val PAGE_PREPARE = 0
        const val PAGE_GENDER = 1
        const val PAGE_BIRTH = 2
        const val PAGE_HEIGHT = 3
        const val PAGE_WEIGHT = 4
        const val PAGE_COUNT = 5
    }
}
