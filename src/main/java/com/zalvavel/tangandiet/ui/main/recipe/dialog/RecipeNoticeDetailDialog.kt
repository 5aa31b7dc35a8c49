/*
 * A centered popup that shows a given title and body, closed by its confirm button. The parent
 * container is made transparent, so only the dialog's own drawable background shows.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeNoticeDetailBinding

class RecipeNoticeDetailDialog(
    context: Context,
    private val title: String,
    private val body: String,
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogRecipeNoticeDetailBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_notice_detail

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeNoticeDetailBinding.bind(popupImplView)
        (popupImplView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        mBinding.root.setBackgroundResource(R.drawable.bg_dialog_recipe_notice_detail)
        mBinding.tvTitle.text = title
        mBinding.tvBody.text = body
        mBinding.btnConfirm.setOnClickListener { dismiss() }
    }
}
