/*
 * Returns the same fragment it was built with on every call.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment

private class FragmentSelfProducer2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
