/*
 * Builds the ViewPager2 pages of the inspection flow. offset shifts every position by one when the
 * intro page is shown, so the InspectionActivity.INDEX_* constants stay the same with or without
 * the intro.
 */
package com.zalvavel.tangandiet.ui.inspection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionCaptureFragment
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionIntroFragment
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionPhotoAnalyzingFragment
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionResultFragment

/**
 * 舌面诊页面：[showIntro] 时首页为介绍页，之后依次为面部拍摄、面部分析、舌头拍摄、舌头分析、结果
 * （顺序同 InspectionActivity.INDEX_*）。
 */
class InspectionPagerAdapter(
    activity: FragmentActivity,
    private val showIntro: Boolean
) : FragmentStateAdapter(activity) {

    private val offset: Int get() = if (showIntro) 1 else 0

    /**
     * Counts INDEX_RESULT as the last index; the intro adds one page on top.
     */
    override fun getItemCount(): Int = InspectionActivity.INDEX_RESULT + 1 + offset

    override fun createFragment(position: Int): Fragment {
        // PAGE_INTRO is only recognised when the intro is enabled; otherwise that position is an
        // ordinary index.
        if (showIntro && position == InspectionActivity.PAGE_INTRO) return InspectionIntroFragment()
        // Any index not matched below, INDEX_RESULT included, yields the result page.
        return when (position - offset) {
            InspectionActivity.INDEX_FACE -> InspectionCaptureFragment.newInstance(InspectionPhotoType.FACE)
            InspectionActivity.INDEX_FACE_ANALYZING -> InspectionPhotoAnalyzingFragment.newInstance(InspectionPhotoType.FACE)
            InspectionActivity.INDEX_TONGUE -> InspectionCaptureFragment.newInstance(InspectionPhotoType.TONGUE)
            InspectionActivity.INDEX_TONGUE_ANALYZING -> InspectionPhotoAnalyzingFragment.newInstance(InspectionPhotoType.TONGUE)
            else -> InspectionResultFragment()
        }
    }
}
