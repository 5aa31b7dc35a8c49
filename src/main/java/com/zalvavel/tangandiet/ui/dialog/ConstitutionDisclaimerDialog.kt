/*
 * A centered notice popup whose only control, the confirm button, closes it. The companion show
 * builds it through XPopup. The optional callback runs on every dismissal, whether from the button
 * or an outside touch.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogConstitutionDisclaimerBinding

class ConstitutionDisclaimerDialog(
    context: Context,
    private val onDismissed: (() -> Unit)? = null
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogConstitutionDisclaimerBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_constitution_disclaimer

    override fun onCreate() {
        super.onCreate()
        // popupImplView is the view the base class inflates from getImplLayoutId, so the binding
        // must be made after super.onCreate.
        mBinding = DialogConstitutionDisclaimerBinding.bind(popupImplView)

        mBinding.btnConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal handling, so the callback sees the popup already closed.
        onDismissed?.invoke()
    }

    companion object {
        /**
         * isViewMode and dismissOnTouchOutside are passed straight to the XPopup builder. Both
         * default to a normal window popup that closes on an outside tap.
         */
        fun show(
            context: Context,
            dismissOnTouchOutside: Boolean = true,
            isViewMode: Boolean = false,
            onDismissed: (() -> Unit)? = null
        ) {
            XPopup.Builder(context)
                .isViewMode(isViewMode)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .asCustom(ConstitutionDisclaimerDialog(context, onDismissed))
                .show()
        }
    }
}
