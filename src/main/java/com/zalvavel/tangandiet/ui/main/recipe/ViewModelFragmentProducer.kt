/*
 * Returns the fragment given at construction on every invocation.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() = fragment
}
