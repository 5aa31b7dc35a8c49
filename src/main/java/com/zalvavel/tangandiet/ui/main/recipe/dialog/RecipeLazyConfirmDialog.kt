/*
 * Centered confirmation popup: cancel just closes it, confirm closes it and then runs onConfirm if
 * the host set one.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R

/**
 * 开启「简易版早餐」前的确认弹窗。
 */
class RecipeLazyConfirmDialog(context: Context) : CenterPopupView(context) {

    /** 用户点击「开启」 */
    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_lazy_confirm

    override fun onCreate() {
        super.onCreate()
        // Both buttons must exist in dialog_recipe_lazy_confirm; a missing id throws when the
        // popup is created.
        popupImplView.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
        popupImplView.findViewById<View>(R.id.btn_confirm)!!.setOnClickListener {
            dismissWith { onConfirm?.invoke() }
        }
    }
}
