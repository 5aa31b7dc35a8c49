/*
 * Supplies ViewPager2 with a basic-info page and, when showConstitution is true, a constitution
 * report page; otherwise the adapter holds one page.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RecordPagerAdapter(
    host: Fragment,
    private val showConstitution: Boolean = true
) : FragmentStateAdapter(host) {

    companion object {
        const val PAGE_BASIC_INFO = 0
        const val PAGE_CONSTITUTION_REPORT = 1
        const val PAGE_COUNT = 2
    }

    /**
     * For example, showConstitution false gives 1, so ViewPager2 only asks for position 0, the
     * basic-info page.
     */
    private val pageCount: Int get() = when {
        showConstitution ->  2
        else ->  1
    }

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            PAGE_BASIC_INFO -> RecordBasicInfoFragment.newInstance(null)
            else -> RecordConstitutionReportFragment.newInstance(true)
        }
    }
}
