/*
 * Turns FragmentRecipeBinding.inflate into a three-argument function value that passes the
 * inflater, the optional parent and the attach flag through unchanged.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding

private object InflateRecipeBinding : (LayoutInflater, ViewGroup?, Boolean) -> FragmentRecipeBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentRecipeBinding {
        // When attachToParent is true, the inflated root is added to container.
        return FragmentRecipeBinding.inflate(inflater, container, attachToParent)
    }
}
