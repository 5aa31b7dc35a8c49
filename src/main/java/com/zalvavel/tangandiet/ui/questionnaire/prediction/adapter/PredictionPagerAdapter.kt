/*
 * Provides the four pages of the prediction flow to a ViewPager2: height, weight, waist size, then
 * the predicting page. Every position from 3 up falls to the else branch.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictingFragment
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionHeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionWaistSizeFragment
import com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment.PredictionWeightFragment

class PredictionPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Must match the when branches below, or extra positions would all show PredictingFragment.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> PredictionHeightFragment()   // 身高
        1 -> PredictionWeightFragment()   // 体重
        2 -> PredictionWaistSizeFragment()  // 腰围
        else -> PredictingFragment()      // 预测中
    }
}
