/*
 * Centered popup that asks the user to confirm deleting the named food preference. Confirming
 * closes it and then calls onConfirm, while cancelling only closes it.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFoodPreferenceDeleteBinding

class FoodPreferenceDeleteConfirmDialog(
    context: Context,
    private val itemName: String
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogFoodPreferenceDeleteBinding

    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_food_preference_delete

    override fun getMaxWidth(): Int {
        val hPad = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        // Screen width minus the margin on both sides, e.g. 1080 px with a 48 px margin gives 984
        // px.
        return resources.displayMetrics.widthPixels - 2 * hPad
    }

    override fun onCreate() {
        super.onCreate()
        // The binding exists only from onCreate onward, once popupImplView is inflated.
        mBinding = DialogFoodPreferenceDeleteBinding.bind(popupImplView)
        mBinding.tvTitle.text = context.getString(R.string.food_pref_delete_title, itemName)
        mBinding.btnConfirm.setOnClickListener {
            // onConfirm runs after the dismissal finishes; if it is null, confirming just closes
            // the popup.
            dismissWith { onConfirm?.invoke() }
        }
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }
}
