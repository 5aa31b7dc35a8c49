/*
 * Adapts FragmentRecipeBinding.inflate to a three-argument function type, so the binding is built
 * from an inflater, an optional parent and an attach flag.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding

internal object RecipeFragmentBindingInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> FragmentRecipeBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentRecipeBinding = FragmentRecipeBinding.inflate(inflater, container, attachToParent)
}
