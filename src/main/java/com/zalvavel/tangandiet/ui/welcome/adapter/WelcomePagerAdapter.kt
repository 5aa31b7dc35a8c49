/*
 * Supplies the welcome ViewPager2 with two pages: position 0 builds Welcome1Fragment, any other
 * position builds Welcome2Fragment, and each call returns a new fragment.
 */
package com.zalvavel.tangandiet.ui.welcome.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalvavel.tangandiet.ui.welcome.fragment.Welcome1Fragment
import com.zalvavel.tangandiet.ui.welcome.fragment.Welcome2Fragment

class WelcomePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> Welcome1Fragment()
        else -> Welcome2Fragment()
    }
}
