/*
 * Shows a centered confirm popup whose texts come from properties set before showing; onCreate
 * copies them into the layout, optionally applies a danger look, and wires the buttons.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogArchiveMemberDeleteBinding

/**
 * 删除档案成员确认弹窗：关闭按钮、标题、说明与底部按钮区。
 */
class ArchiveMemberDeleteConfirmDialog(context: Context) : CenterPopupView(context) {

    private lateinit var binding: DialogArchiveMemberDeleteBinding

    /**
     * Read only in onCreate, so later changes are not applied; null keeps the layout's own text.
     */
    var titleText: CharSequence? = null
    var messageText: CharSequence? = null
    var confirmText: CharSequence? = null
    var onConfirm: (() -> Unit)? = null

    /** 为 true 时：标题区域使用删除付款人弹窗背景，确认按钮使用危险样式，并隐藏关闭按钮 */
    var dangerStyle: Boolean = false

    override fun getImplLayoutId(): Int = R.layout.dialog_archive_member_delete

    /**
     * On a 1080 px wide screen: 1080 * 321 / 375 = 924.48, truncated to 924.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 321f / 375f).toInt()

    override fun onCreate() {
        super.onCreate()
        binding = DialogArchiveMemberDeleteBinding.bind(popupImplView)
        titleText?.let { binding.tvTitle.text = it }
        messageText?.let { binding.tvMessage.text = it }
        confirmText?.let { binding.btnConfirm.text = it }
        if (dangerStyle) {
            (binding.tvTitle.parent as? View)?.setBackgroundResource(R.drawable.bg_dialog_delete_payer)
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_dialog_btn_danger)
            binding.btnConfirm.setTextAppearance(R.style.b_14_D13F40)
            binding.ivClose.visibility = View.GONE
        }
        binding.ivClose.setOnClickListener { dismiss() }
        // Only this button runs onConfirm, handing it to dismissWith.
        binding.btnConfirm.setOnClickListener { dismissWith { onConfirm?.invoke() } }
        binding.btnCancel.setOnClickListener { dismiss() }
    }
}
