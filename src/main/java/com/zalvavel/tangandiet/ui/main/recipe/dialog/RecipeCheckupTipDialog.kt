/*
 * Shows a centered XPopup tip built from dialog_recipe_checkup_tip, whose confirm button simply
 * dismisses it.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeCheckupTipBinding

class RecipeCheckupTipDialog(context: Context) : CenterPopupView(context) {
    private lateinit var mBinding: DialogRecipeCheckupTipBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_checkup_tip

    override fun onCreate() {
        super.onCreate()
        // Binding wraps popupImplView, so mBinding is set only here; as a lateinit field, reading
        // it before onCreate throws.
        mBinding = DialogRecipeCheckupTipBinding.bind(popupImplView)
        mBinding.btnConfirm.setOnClickListener { dismiss() }
    }
}
