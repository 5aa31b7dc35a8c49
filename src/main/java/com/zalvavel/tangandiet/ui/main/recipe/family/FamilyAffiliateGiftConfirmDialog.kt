/*
 * Shows a centred confirmation popup that compares two accounts, filling names, meta lines and
 * avatars from the constructor arguments; cancel and close only dismiss it, while confirm
 * dismisses it and then calls onConfirm.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyAffiliateGiftConfirmBinding

/**
 * 确认弹窗：两行对比卡片（此账号关联方 / 关联对象）。
 */
class FamilyAffiliateGiftConfirmDialog(
    context: Context,
    private val adminName: String,
    private val adminMeta: String,
    private val adminAvatarRes: Int,
    private val memberName: String,
    private val memberMeta: String,
    private val memberAvatarRes: Int
) : CenterPopupView(context) {

    private lateinit var binding: DialogFamilyAffiliateGiftConfirmBinding

    /**
     * Set this before the user can press confirm; if it is null, confirming just closes the popup.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_family_affiliate_gift_confirm

    /**
     * Caps the popup width at 321/375 of the screen width; on a 1080 px screen that is 1080 × 321
     * / 375 = 924 px after truncation.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 321f / 375f).toInt()

    override fun onCreate() {
        super.onCreate()
        binding = DialogFamilyAffiliateGiftConfirmBinding.bind(popupImplView)
        binding.tvTitle.setText(R.string.family_affiliate_confirm_title)
        // The body string resource takes adminName and then memberName as its two format
        // arguments, in that order.
        binding.tvBody.text = context.getString(R.string.family_affiliate_confirm_body, adminName, memberName)
        binding.tvAdminName.text = adminName
        binding.tvAdminMeta.text = adminMeta
        // Both avatar arguments must be drawable resource ids, since they go straight to
        // setImageResource.
        binding.ivAdminAvatar.setImageResource(adminAvatarRes)
        binding.tvMemberName.text = memberName
        binding.tvMemberMeta.text = memberMeta
        binding.ivMemberAvatar.setImageResource(memberAvatarRes)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            dismissWith {
                onConfirm?.invoke()
            }
        }
    }
}
