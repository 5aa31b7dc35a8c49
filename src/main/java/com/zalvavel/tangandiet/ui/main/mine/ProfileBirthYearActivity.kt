/*
 * Hosts a BirthYearFragment for picking a birth year and reacts when the fragment reports a
 * choice. An unchanged year is returned at once. A changed year is sent through
 * ProfileViewModel.updateProfile. On success the year is written into ProfileData,
 * BasicQuestionnaireData and AppSessionManager, then returned as EXTRA_YEAR before the activity
 * finishes. A failed request shows a toast and leaves the screen open so the user can retry.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Intent
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileHeightBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UpdateProfileData
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BirthYearSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.BirthYearFragment
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 仅修改出生年份——提交后回写 ProfileData.birthYear
 */
class ProfileBirthYearActivity : BaseActivity<ActivityProfileHeightBinding>(ActivityProfileHeightBinding::inflate), BirthYearSelectionHost {

    /**
     * EXTRA_INITIAL_YEAR is read as the preselected year; EXTRA_YEAR carries the chosen year back
     * in the RESULT_OK intent.
     */
    companion object {
        const val EXTRA_INITIAL_YEAR = "extra_initial_year"
        const val EXTRA_YEAR = "extra_year"
    }

    private val mViewModel: ProfileViewModel by viewModels()
    /**
     * Blocks further selections while a request is in flight; it is cleared when any response
     * arrives, so a retry is possible after a failure.
     */
    private var isSubmitting = false

    override fun initData() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of getting a second one.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // A missing extra yields -1, and any value below 1900 becomes null, so 1850 is passed
            // as null while 1995 is passed as 1995.
            val initialYear = intent.getIntExtra(EXTRA_INITIAL_YEAR, -1).takeIf { it >= 1900 }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, BirthYearFragment.newInstance(initialYear))
                .commit()
        }
    }

    override fun initListener() {
    }

    override fun onBirthYearSelected(year: Int) {
        if (isSubmitting) return
        // An unchanged year still returns RESULT_OK but makes no network call.
        if (ProfileData.isSameBirthYear(year)) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_YEAR, year))
            finish()
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        isSubmitting = true
        showLoading()
        mViewModel.updateProfile(
            UpdateProfileRequest(birthday = year.toString())
        ).observe(this) { response: ApiResponse<UpdateProfileData>? ->
            hideLoading()
            isSubmitting = false
            // Success needs a non-null response, isSuccess and data.ok equal to true; anything
            // else, including a null response, goes to the toast branch.
            if (response != null && response.isSuccess && response.data?.ok == true) {
                ProfileData.birthYear = year.toString()
                ProfileData.birthday = year.toString()
                BasicQuestionnaireData.birthYear = year
                AppSessionManager.saveProfileBirthYear(year)
                setResult(RESULT_OK, Intent().putExtra(EXTRA_YEAR, year))
                finish()
            } else {
                // Falls back to the generic failure text when the server message is null or blank.
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.profile_update_failed)
                Toaster.showShort(message)
            }
        }
    }
}
