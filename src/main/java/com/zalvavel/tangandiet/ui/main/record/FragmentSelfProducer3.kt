/*
 * Each call hands back the fragment captured at construction.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.fragment.app.Fragment

private class FragmentSelfProducer3(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
