/*
 * Shows a centered confirmation popup whose title and description come from the string resources
 * passed in, falling back to defaults. Cancel and confirm each hand their optional callback to
 * dismissWith, so callers set onConfirm or onCancel before the user taps, and a null callback just
 * closes it.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeDayLockConfirmBinding

class RecipeDayLockConfirmDialog(
    context: Context,
    @StringRes private val titleRes: Int = R.string.recipe_day_lock_confirm_title,
    @StringRes private val descRes: Int = R.string.recipe_day_lock_confirm_desc,
) : CenterPopupView(context) {
    private lateinit var mBinding: DialogRecipeDayLockConfirmBinding

    /** 用户点击「确认」 */
    var onConfirm: (() -> Unit)? = null

    /** 用户点击「取消」 */
    var onCancel: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_day_lock_confirm

    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        // Screen width minus the margin on both sides, since shl 1 doubles it: 1080 px wide with a
        // 48 px margin gives 1080 - 96 = 984 px.
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeDayLockConfirmBinding.bind(popupImplView)
        mBinding.tvTitle.setText(titleRes)
        mBinding.tvDesc.setText(descRes)
        mBinding.btnCancel.setOnClickListener { dismissWith { onCancel?.invoke() } }
        mBinding.btnConfirm.setOnClickListener { dismissWith { onConfirm?.invoke() } }
    }
}
