/*
 * Supplies the view binding for the family table edit screen as a plain function from a
 * LayoutInflater to the inflated binding.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivityFamilyTableEditBinding

private object ActivityBindingInflater :
    (LayoutInflater) -> ActivityFamilyTableEditBinding {

    override fun invoke(inflater: LayoutInflater): ActivityFamilyTableEditBinding =
        ActivityFamilyTableEditBinding.inflate(inflater)
}
