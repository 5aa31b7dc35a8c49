/*
 * Lets the user change their profile weight by hosting a WeightFragment, which reports the chosen
 * value back through the WeightSelectionHost callback onWeightSelected. An unchanged weight is
 * returned to the caller at once. Otherwise the activity checks connectivity and sends an
 * UpdateProfileRequest through ProfileViewModel. On a confirmed success it writes the new weight
 * into ProfileData, BasicQuestionnaireData and AppSessionManager, then finishes with RESULT_OK and
 * the weight in EXTRA_WEIGHT.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileHeightBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.WeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.WeightFragment
import com.zalvavel.tangandiet.utils.NetworkUtils

class ProfileWeightActivity : BaseActivity<ActivityProfileHeightBinding>(
    ActivityProfileHeightBinding::inflate,
), WeightSelectionHost {

    private val mViewModel : ProfileViewModel by viewModels()

    /**
     * Blocks further selections from starting another update while a request is pending; it is set
     * before the request and cleared when the response arrives.
     */
    private var isSubmitting = false

    companion object {
        const val EXTRA_INITIAL_WEIGHT = "extra_initial_weight"
        const val EXTRA_WEIGHT = "extra_weight"
    }

    override fun initData() {
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not replaced.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // NaN marks a missing extra; a missing, NaN or non-positive value becomes null for
            // newInstance, so 0f gives null and 62.5f is passed through.
            val initial = intent.getFloatExtra(EXTRA_INITIAL_WEIGHT, Float.NaN)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    WeightFragment.newInstance(initial.takeIf { !it.isNaN() && it > 0f }),
                )
                .commit()
        }
    }

    override fun initListener() {
    }

    override fun onWeightSelected(weightKg: Float) {
        if (isSubmitting) {
            return
        }
        // Unchanged weight: return it without a server round-trip
        if (ProfileData.isSameWeightKg(weightKg)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_WEIGHT, weightKg))
            finish()
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        isSubmitting = true
        showLoading()
        mViewModel.updateProfile(UpdateProfileRequest(weightKg = weightKg))
            .observe(this) { response ->
                hideLoading()
                isSubmitting = false
                val data = response?.data
                // Success needs both a successful response and data.ok; a null response or null
                // data counts as failure.
                if (response?.isSuccess == true && data?.ok == true) {
                    // ProfileData holds the weight as display text, while the other two stores
                    // receive the float.
                    ProfileData.weightKg = formatWeight(weightKg)
                    BasicQuestionnaireData.saveWeightKg(weightKg)
                    AppSessionManager.saveProfileWeightKg(weightKg)
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_WEIGHT, weightKg))
                    finish()
                } else {
                    // Shows the server message when it is non-blank, otherwise the generic
                    // update-failed text.
                    Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.profile_update_failed))
                }
            }
    }

    private fun formatWeight(weightKg: Float): String {
        // Whole values drop the fraction, so 70.0f becomes "70" and 70.5f becomes "70.5".
        return if (weightKg % 1f == 0f) weightKg.toInt().toString() else weightKg.toString()
    }
}
