/*
 * Hosts HomeIrFragment in the container and, as its HomaIrSelectionHost, receives the confirmed
 * lab metrics. It wraps them in a MetabolicAssessmentRequest and submits them through
 * MetabolismViewModel. On success it marks HOMA-IR as filled, clears the countdown cache,
 * refetches the countdown times, returns RESULT_OK and finishes. On failure it toasts the server
 * message or a fallback text. isSubmitting blocks a second submission while a request is in
 * flight.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileHeightBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentRequest
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.HomaIrSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismViewModel
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.HomeIrFragment
import com.zalvavel.tangandiet.utils.NetworkUtils

/** 从「我的」进入的 HOMA-IR 填写页：提交化验指标，成功后清空并重新拉取倒计时缓存。 */
class ProfileHomaIrActivity : BaseActivity<ActivityProfileHeightBinding>(
    ActivityProfileHeightBinding::inflate
), HomaIrSelectionHost {

    private val mViewModel: MetabolismViewModel by viewModels()
    private var isSubmitting: Boolean = false

    override fun initListener() {
    }

    override fun initData() {
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not replaced by a second instance.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeIrFragment())
                .commit()
        }
    }

    override fun onLabMetricsConfirmed(lab: LabMetricsRequest) {
        // Repeated confirmations are dropped until the result callback resets the flag.
        if (isSubmitting) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        isSubmitting = true
        showLoading()
        val body = MetabolicAssessmentRequest.create(
            lab = lab,
        )
        mViewModel.submitMetabolicAssessment(body).observe(this) { r ->
            hideLoading()
            isSubmitting = false
            // A response counts as success only if it is non-null, isSuccess is true, data is
            // non-null and data.ok is not explicitly false; a null ok still counts as success.
            val ok = r != null && r.isSuccess && r.data != null &&
                (r.data?.ok != false)
            if (ok) {
                AppSessionManager.saveHomaIrFilled(true)
                CountdownTimesCacheManager.clear()
                // Observed with an empty block, so the refetch result is not used here; the cache
                // was cleared just above.
                mViewModel.fetchCountdownTimes().observe(this) { }
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // Shows a non-blank server message if there is one, otherwise the generic
                // submit-failed string.
                Toaster.showShort(
                    r?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.metabolism_questionnaire_submit_failed)
                )
            }
        }
    }
}
