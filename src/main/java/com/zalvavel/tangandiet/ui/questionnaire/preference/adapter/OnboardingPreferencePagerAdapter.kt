/*
 * Gives a ViewPager2 the five onboarding preference pages: allergy, disease, cuisine, ingredient
 * and home taste. FragmentStateAdapter asks createFragment for a new fragment per position. The
 * PAGE_* constants double as those positions, so a host can jump to a page by name.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HomeTasteFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceAllergyFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceCuisineFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceDiseaseFragment
import com.zalvavel.tangandiet.ui.questionnaire.preference.fragment.PreferenceIngredientFragment

/**
 * Onboarding 偏好问卷 Fragment 适配器
 * 管理偏好问卷的各个页面，包括过敏、疾病、菜系、食材、居家口味
 */
class OnboardingPreferencePagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {
    
    /**
     * Each PAGE_* value must match a branch in createFragment. PAGE_COUNT must stay one more than
     * the highest index, here 4 + 1 = 5.
     */
    companion object {
        const val PAGE_ALLERGY = 0 // 食物过敏
        const val PAGE_DISEASE = 1 // 疾病
        const val PAGE_CUISINE = 2 // 菜系
        const val PAGE_INGREDIENT = 3 // 食材
        const val PAGE_HOME_TASTE = 4 // 居家口味
        const val PAGE_COUNT = 5
    }
    
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            PAGE_ALLERGY -> PreferenceAllergyFragment()
            PAGE_DISEASE -> PreferenceDiseaseFragment()
            PAGE_CUISINE -> PreferenceCuisineFragment()
            PAGE_INGREDIENT -> PreferenceIngredientFragment()
            // The else branch also returns HomeTasteFragment, so a position outside 0..4 never
            // throws.
            PAGE_HOME_TASTE -> HomeTasteFragment()
            else -> HomeTasteFragment()
        }
    }
    
    override fun getItemCount(): Int = PAGE_COUNT
}
