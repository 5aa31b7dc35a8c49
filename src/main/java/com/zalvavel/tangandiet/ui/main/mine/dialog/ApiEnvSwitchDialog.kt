/*
 * Centered popup offering two API base URLs. At creation it highlights whichever option
 * ApiEnvironmentManager reports as current. Tapping an option closes the popup and passes that
 * option's base URL to onEnvSelected. The popup does not switch environments itself; the caller
 * acts on the URL it receives.
 */
package com.zalvavel.tangandiet.ui.main.mine.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogApiEnvSwitchBinding
import com.zalvavel.tangandiet.manager.ApiEnvironmentManager

class ApiEnvSwitchDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogApiEnvSwitchBinding

    /**
     * Receives the chosen base URL string after the popup has closed.
     */
    var onEnvSelected: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_api_env_switch

    /**
     * The width is the screen width minus the horizontal margin on both sides.
     */
    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogApiEnvSwitchBinding.bind(popupImplView)

        // The highlight reflects the manager's state at creation only; taps do not update it,
        // because the popup closes straight away.
        updateSelection(ApiEnvironmentManager.isQa())

        mBinding.layoutOptionProd.setOnClickListener {
            selectEnv("https://api.service.example")
        }
        mBinding.layoutOptionQa.setOnClickListener {
            selectEnv("https://qaapi.service.example")
        }
        mBinding.tvCancel.setOnClickListener { dismiss() }
    }

    private fun selectEnv(baseUrl: String) {
        // Tapping the option that is already selected still fires the callback with its URL.
        dismissWith { onEnvSelected?.invoke(baseUrl) }
    }

    /**
     * One flag drives the text color, check icon and background of both options, so exactly one
     * option appears selected.
     */
    private fun updateSelection(isQa: Boolean) {
        val primary = ContextCompat.getColor(context, R.color.questionnaire_primary)
        val secondary = ContextCompat.getColor(context, R.color.mine_text_primary)

        mBinding.tvOptionProd.setTextColor(if (isQa) secondary else primary)
        mBinding.tvOptionQa.setTextColor(if (isQa) primary else secondary)
        mBinding.ivCheckProd.visibility = if (isQa) View.GONE else View.VISIBLE
        mBinding.ivCheckQa.visibility = if (isQa) View.VISIBLE else View.GONE

        mBinding.layoutOptionProd.setBackgroundResource(
            if (isQa) R.drawable.bg_subscribe_plan_normal else R.drawable.bg_subscribe_plan_selected
        )
        mBinding.layoutOptionQa.setBackgroundResource(
            if (isQa) R.drawable.bg_subscribe_plan_selected else R.drawable.bg_subscribe_plan_normal
        )
    }
}
