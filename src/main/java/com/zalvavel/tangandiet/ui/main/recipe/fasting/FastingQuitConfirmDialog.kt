/*
 * Confirmation popup shown before ending fasting, built on XPopup's CenterPopupView: onCreate
 * binds the layout, "continue" only closes it, and "quit" closes it and then runs onConfirm, which
 * the caller sets before showing.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFastingQuitConfirmBinding

/**
 * 结束轻断食的二次确认。
 */
class FastingQuitConfirmDialog(context: Context) : CenterPopupView(context) {

    var onConfirm: (() -> Unit)? = null

    private lateinit var mBinding: DialogFastingQuitConfirmBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_fasting_quit_confirm

    override fun getMaxWidth(): Int {
        // Width is the screen width minus this margin on each side.
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - margin * 2
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogFastingQuitConfirmBinding.bind(popupImplView)
        mBinding.btnContinue.setOnClickListener { dismiss() }
        mBinding.btnQuit.setOnClickListener {
            // onConfirm runs only after the dismissal finishes, and if it is null, quitting just
            // closes the popup.
            dismissWith {
                onConfirm?.invoke()
            }
        }
    }
}
