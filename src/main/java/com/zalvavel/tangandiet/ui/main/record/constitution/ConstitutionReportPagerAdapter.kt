/*
 * Supplies the four pages of the constitution report to a ViewPager2, creating a new fragment
 * whenever a position is requested.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ConstitutionReportPagerAdapter(
    host: Fragment
) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment {
        // Positions 0–2 map to their constants; any other position, in practice 3, yields the
        // advice page.
        return when (position) {
            PAGE_ANALYSIS -> ConstitutionAnalysisFragment()
            PAGE_TONGUE -> ConstitutionTongueFragment()
            PAGE_ORGAN -> ConstitutionOrganFragment()
            else -> ConstitutionAdviceFragment()
        }
    }

    companion object {
        const val PAGE_COUNT = 4
        const val PAGE_ANALYSIS = 0
        const val PAGE_TONGUE = 1
        const val PAGE_ORGAN = 2
        const val PAGE_ADVICE = 3
    }
}
