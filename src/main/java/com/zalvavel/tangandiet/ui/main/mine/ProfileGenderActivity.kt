/*
 * Edits the user's gender from the profile screen. It hosts a GenderFragment seeded from
 * EXTRA_INITIAL_GENDER and receives the pick through the GenderSelectionHost callback. An
 * unchanged pick returns at once; any other pick is mapped to its API value and sent through
 * ProfileViewModel, which updates and then refreshes the profile. On success the local profile
 * state is updated and the pick is returned as RESULT_OK under EXTRA_GENDER. isSubmitting blocks
 * further picks while a request is pending.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Intent
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileGenderBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.GenderSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.GenderFragment
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 个人资料 — 性别编辑。
 * 选择后立即调用后端更新，成功才回传 UI。
 */
class ProfileGenderActivity : BaseActivity<ActivityProfileGenderBinding>(
    ActivityProfileGenderBinding::inflate,
), GenderSelectionHost {

    private val mViewModel: ProfileViewModel by viewModels()
    private var isSubmitting = false

    override fun initData() {
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is kept rather than replaced.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val initialGender = intent.getStringExtra(EXTRA_INITIAL_GENDER)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, GenderFragment.newInstance(initialGender))
                .commit()
        }
    }

    override fun initListener() = Unit

    override fun onGenderSelected(gender: String) {
        // Drops taps that arrive while an update is still waiting for its result.
        if (isSubmitting) return

        // A pick equal to the displayed gender skips the network and finishes as a success.
        if (ProfileData.isSameGenderDisplay(gender)) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_GENDER, gender))
            finish()
            return
        }

        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        val apiGender = ProfileMapper.mapGenderToApi(this, gender)
        // A null mapping means the pick has no API value, so nothing is sent and a generic failure
        // is shown.
        if (apiGender == null) {
            Toaster.showShort(getString(R.string.profile_update_failed))
            return
        }

        isSubmitting = true
        showLoading()
        val liveData = mViewModel.updateGenderThenRefreshProfile(apiGender)
        liveData.observe(this) { result ->
            hideLoading()
            isSubmitting = false
            when (result) {
                is GenderUpdateRefreshResult.Success -> {
                    ProfileMapper.cacheDisplayGender(gender)
                    val profileResponse = result.profileResponse
                    // The update itself succeeded even if the refresh failed, so the result is
                    // still RESULT_OK; only the refreshed data is skipped, and the avatar revision
                    // is bumped instead.
                    if (profileResponse != null && profileResponse.isSuccess) {
                        profileResponse.data?.let { ProfileMapper.applyToProfileData(this, it) }
                    } else {
                        ProfileData.bumpAvatarRevision()
                    }
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_GENDER, gender))
                    finish()
                }
                is GenderUpdateRefreshResult.Failed -> { val _m=result.message
                    Toaster.showShort(
                        _m?.takeIf(String::isNotBlank) ?: getString(R.string.profile_update_failed)
                    )
                }
                // A null result is treated like a failure without a server message.
                null -> Toaster.showShort(getString(R.string.profile_update_failed))
            }
        }
    }

    companion object {
        const val EXTRA_GENDER = "extra_gender"
        const val EXTRA_INITIAL_GENDER = "extra_initial_gender"
    }
}
