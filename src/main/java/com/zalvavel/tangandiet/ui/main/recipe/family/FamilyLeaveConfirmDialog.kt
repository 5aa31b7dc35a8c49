/*
 * Shows a centered confirmation popup for leaving a family, with ownerLabel filled into the title.
 * The caller sets onConfirm before showing it. The close and cancel buttons only dismiss the
 * popup, while confirm dismisses it and then calls onConfirm.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyLeaveConfirmBinding

class FamilyLeaveConfirmDialog(
    context: Context,
    private val ownerLabel: String,
) : CenterPopupView(context) {

    var onConfirm: (() -> Unit)? = null

    private lateinit var binding: DialogFamilyLeaveConfirmBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_family_leave_confirm

    override fun getMaxWidth(): Int {
        val pageWidth = 375f
        val contentWidth = 321f
        // The width is 321/375 of the screen width, so a 1080-px screen gives 924 px after
        // truncation.
        return (resources.displayMetrics.widthPixels * contentWidth / pageWidth).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogFamilyLeaveConfirmBinding.bind(popupImplView)
        binding.tvTitle.text = context.getString(R.string.family_leave_confirm_title, ownerLabel)
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            dismissWith { onConfirm?.invoke() }
        }
    }
}
