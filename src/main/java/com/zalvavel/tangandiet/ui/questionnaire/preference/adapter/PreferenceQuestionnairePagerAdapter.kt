/*
 * Gives a ViewPager2 the standalone diet-preference questionnaire: a guide page at position 0,
 * then allergy, disease, cuisine and ingredient at 1 to 4. The leading guide page shifts every
 * question one position later than in the onboarding adapter, so that adapter's PAGE_* constants
 * do not apply here.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceAllergyFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceCuisineFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceDiseaseFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceIngredientFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceQuestionnaireGuideFragment

/**
 * 饮食偏好独立问卷：引导页 + 过敏、疾病、菜系、食材四道题，共 5 页。
 */
class PreferenceQuestionnairePagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    /**
     * PAGE_LAST_QUESTION equals PAGE_COUNT - 1. If a page is added or removed, both values must
     * move together.
     */
    companion object {
        /** 最后一道题（食材）所在页 */
        const val PAGE_LAST_QUESTION = 4
        const val PAGE_COUNT = 5
    }

    /**
     * Position 4, and any other unlisted position, goes to the else branch and yields the
     * ingredient page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> PreferenceQuestionnaireGuideFragment()
        1 -> PreferenceAllergyFragment()
        2 -> PreferenceDiseaseFragment()
        3 -> PreferenceCuisineFragment()
        else -> PreferenceIngredientFragment()
    }

    override fun getItemCount(): Int = PAGE_COUNT
}
