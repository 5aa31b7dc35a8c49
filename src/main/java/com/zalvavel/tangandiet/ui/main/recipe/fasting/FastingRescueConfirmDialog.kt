/*
 * Confirmation popup for a fasting rescue that shows which day of the total the user is on, and
 * shows a hint about tomorrow only when keepTomorrow is true. Cancel only closes it, while confirm
 * closes it and then runs the caller-set onConfirm.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFastingRescueConfirmBinding

/**
 * 轻断食救援二次确认。
 */
class FastingRescueConfirmDialog(
    context: Context,
    private val dayIndex: Int,
    private val dayTotal: Int,
    private val keepTomorrow: Boolean,
) : CenterPopupView(context) {

    var onConfirm: (() -> Unit)? = null

    private lateinit var mBinding: DialogFastingRescueConfirmBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_fasting_rescue_confirm

    override fun getMaxWidth(): Int {
        // Width is the screen width minus this margin on each side.
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - margin * 2
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogFastingRescueConfirmBinding.bind(popupImplView)
        // dayIndex and dayTotal fill the string's format arguments in that order, e.g. 3 and 7.
        mBinding.tvSubtitle.text =
            context.getString(R.string.fasting_rescue_confirm_subtitle, dayIndex, dayTotal)
        // GONE rather than INVISIBLE, so the hidden hint takes no layout space.
        mBinding.tvTomorrowHint.visibility = if (keepTomorrow) View.VISIBLE else View.GONE
        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            // onConfirm is called only once the dismissal has finished, and a null callback just
            // closes the popup.
            dismissWith {
                onConfirm?.invoke()
            }
        }
    }
}
