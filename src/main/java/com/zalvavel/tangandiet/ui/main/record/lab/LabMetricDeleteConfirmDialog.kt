/*
 * Asks the user, in a centered popup, to confirm deleting a history record, with the record's
 * month and day shown in the title. Confirm dismisses the popup and then calls onConfirm; cancel
 * only dismisses.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLabMetricDeleteConfirmBinding

/**
 * 历史记录删除确认（居中）。
 */
class LabMetricDeleteConfirmDialog(
    context: Context,
    private val month: Int,
    private val dayOfMonth: Int,
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogLabMetricDeleteConfirmBinding

    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_lab_metric_delete_confirm

    /**
     * Screen width minus the horizontal margin on both sides.
     */
    override fun getMaxWidth(): Int =
        resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h) * 2

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogLabMetricDeleteConfirmBinding.bind(popupImplView)
        mBinding.tvTitle.text = context.getString(R.string.record_lab_history_delete_title, month, dayOfMonth)
        // The callback runs after the dismiss animation ends, so onConfirm fires once the popup is
        // gone.
        mBinding.btnConfirm.setOnClickListener { dismissWith { onConfirm?.invoke() } }
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }
}
