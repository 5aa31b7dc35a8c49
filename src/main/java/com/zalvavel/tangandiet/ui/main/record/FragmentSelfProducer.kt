package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment

public class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same fragment instance given at construction. No lookup happens.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
