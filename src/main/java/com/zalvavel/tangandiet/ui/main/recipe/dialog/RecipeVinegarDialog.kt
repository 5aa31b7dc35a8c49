/*
 * Shows a bottom popup sheet whose height is capped by a dimension resource and which closes from
 * its close icon.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeVinegarBinding

class RecipeVinegarDialog(context: Context) : BottomPopupView(context) {

    private lateinit var mBinding: DialogRecipeVinegarBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_vinegar

    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(
        R.dimen.recipe_detail_dialog_max_height
    )

    override fun onCreate() {
        super.onCreate()
        // Binding happens here because the base class has inflated popupImplView by this point,
        // and mBinding stays unset until then.
        mBinding = DialogRecipeVinegarBinding.bind(popupImplView)
        mBinding.ivClose.setOnClickListener { dismiss() }
    }
}
