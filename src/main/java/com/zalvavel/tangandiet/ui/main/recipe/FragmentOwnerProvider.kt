/*
 * Returns the same fragment instance on every call, wrapping a stored reference as a producer.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
