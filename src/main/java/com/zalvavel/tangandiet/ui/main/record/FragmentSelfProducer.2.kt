package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment

/**
 * Always returns the same fragment instance given at construction.
 */
private class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
