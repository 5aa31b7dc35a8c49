/*
 * Shows a centred confirmation popup whose width scales with the screen. The close and cancel
 * buttons just dismiss it, while confirm dismisses it and then runs the optional onConfirm
 * callback.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyAffiliateRevokeBinding

class FamilyAffiliateRevokeDialog(context: Context) : CenterPopupView(context) {

    private lateinit var binding: DialogFamilyAffiliateRevokeBinding

    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_family_affiliate_revoke
    }

    /**
     * Scales a 321-wide content area from a 375-wide design to the real screen: on a 1080 px
     * screen, 1080 × 321 / 375 = 924.48, truncated to 924 px.
     */
    override fun getMaxWidth(): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        val designContentWidth = 321f
        val referenceDesignWidth = 375f
        return (screenWidth * designContentWidth / referenceDesignWidth).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // binding is lateinit and is only set here from popupImplView, so nothing may touch it
        // before onCreate.
        binding = DialogFamilyAffiliateRevokeBinding.bind(popupImplView)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnConfirm.setOnClickListener {
            // onConfirm runs only after the dismiss finishes; if it is null, the popup just
            // closes.
            dismissWith { onConfirm?.invoke() }
        }
    }
}
