/*
 * Centered XPopup dialog that asks the user to confirm a delete: the confirm button closes the
 * dialog and then runs onConfirm, while cancel only closes it.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogMessageDeleteConfirmBinding

/**
 * 消息「删除」确认弹窗。
 */
class MessageDeleteConfirmDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogMessageDeleteConfirmBinding

    /**
     * Assign before the user taps confirm; if it is null, confirming just closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_message_delete_confirm

    override fun getMaxWidth(): Int {
        // Subtracts the same horizontal margin on both sides; for example, a 1080px screen with a
        // 40px margin gives 1000px.
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - margin * 2
    }

    override fun onCreate() {
        super.onCreate()
        // Binds to the layout that popupImplView already holds instead of inflating a new one.
        mBinding = DialogMessageDeleteConfirmBinding.bind(popupImplView)
        mBinding.btnConfirm.setOnClickListener {
            // dismissWith runs the callback after the dismiss finishes, so onConfirm fires once
            // the dialog is gone.
            dismissWith {
                onConfirm?.invoke()
            }
        }
        mBinding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
