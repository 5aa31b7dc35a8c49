/*
 * Bottom popup that offers two ways to add a family member. The host sets onPhoneAdd or
 * onManualAdd before showing it, and tapping either option closes the popup and then runs that
 * callback.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyAddMethodBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/** 添加家庭成员：选择添加方式的底部弹窗 */
class FamilyAddMethodDialog(context: Context) : AppBottomPopupView(context) {

    var onPhoneAdd: (() -> Unit)? = null
    var onManualAdd: (() -> Unit)? = null

    private var mBinding: DialogFamilyAddMethodBinding? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_family_add_method

    /**
     * Stays empty until onCreate binds mBinding, which is why refreshNavigationBarPadding is
     * called only at the end of onCreate.
     */
    override fun navigationBarPaddingTargets(): List<View> =
        listOfNotNull(mBinding?.layoutSheet)

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogFamilyAddMethodBinding.bind(popupImplView)

        mBinding?.ivClose?.setOnClickListener {
            dismiss()
        }

        mBinding?.layoutOptionPhone?.setOnClickListener {
            // The callback is captured before dismiss, so the value invoked is the one that was
            // set when the option was tapped.
            val callback = onPhoneAdd
            dismiss()
            callback?.invoke()
        }

        mBinding?.layoutOptionManual?.setOnClickListener {
            val callback = onManualAdd
            dismiss()
            callback?.invoke()
        }

        refreshNavigationBarPadding()
    }
}
