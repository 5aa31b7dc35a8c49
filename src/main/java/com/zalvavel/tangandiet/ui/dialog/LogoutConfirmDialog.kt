/*
 * Centered logout confirmation popup: tvConfirm passes onConfirm to dismissWith as the dismissal
 * callback, while tvCancel only dismisses.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLogoutBinding

class LogoutConfirmDialog(context: Context) : CenterPopupView(context) {
    private lateinit var mBinding: DialogLogoutBinding

    /**
     * If this is left null, confirming simply closes the popup.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_logout

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogLogoutBinding.bind(popupImplView)
        mBinding.tvConfirm.setOnClickListener { dismissWith { onConfirm?.invoke() } }
        mBinding.tvCancel.setOnClickListener { dismiss() }
    }
}
