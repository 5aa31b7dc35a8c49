/*
 * Edits a height in centimetres, either for the current user or, when EXTRA_PROXY_USER_ID is set,
 * for another user id. A HeightFragment supplies the pick, which is sent as UpdateProfileRequest
 * through ProfileViewModel. Success is returned as RESULT_OK under EXTRA_HEIGHT. Local profile and
 * session values change only for the user's own profile. isSubmitting blocks re-entry while a
 * request runs.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Intent
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileHeightBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.ui.questionnaire.basic.HeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HeightFragment
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 个人资料 — 高度编辑。
 * 选择后立即调用后端更新，成功才回传 UI。
 */
class ProfileHeightActivity : BaseActivity<ActivityProfileHeightBinding>(
    ActivityProfileHeightBinding::inflate,
), HeightSelectionHost {

    private val mViewModel: ProfileViewModel by viewModels()
    private var isSubmitting = false
    /**
     * The id is trimmed, and a blank id becomes null, so " " counts as editing one's own profile.
     */
    private val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf(String::isNotBlank)

    override fun initData() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // A missing extra defaults to -1, and any value that is not positive becomes null, so
            // the fragment starts without a height.
            val initial = intent.getIntExtra(EXTRA_INITIAL_HEIGHT, -1).takeIf { it > 0 }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HeightFragment.newInstance(initial))
                .commit()
        }
    }

    override fun initListener() = Unit

    override fun onHeightSelected(heightCm: Int) {
        if (isSubmitting) return

        // The unchanged-value shortcut applies only to one's own profile, because ProfileData is
        // compared here; a proxy edit always reaches the backend.
        if (proxyUserId == null && ProfileData.isSameHeightCm(heightCm)) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_HEIGHT, heightCm))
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
            UpdateProfileRequest(
                heightCm = heightCm.toFloat(),
                userId = proxyUserId,
            ),
        ).observe(this) { result ->
            hideLoading()
            isSubmitting = false
            val ok = result?.data
            // Success needs a non-null result, isSuccess, and data.ok equal to true; any other
            // combination falls through to the failure toast.
            if (result != null && result.isSuccess && ok?.ok == true) {
                if (proxyUserId == null) {
                    ProfileData.heightCm = heightCm.toString()
                    AppSessionManager.saveProfileHeightCm(heightCm)
                }
                setResult(RESULT_OK, Intent().putExtra(EXTRA_HEIGHT, heightCm))
                finish()
            } else { val _m=result?.message
                Toaster.showShort(
                    _m?.takeIf(String::isNotBlank) ?: getString(R.string.profile_update_failed)
                )
            }
        }
    }

    companion object {
        const val EXTRA_HEIGHT = "extra_height"
        const val EXTRA_INITIAL_HEIGHT = "extra_initial_height"
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
    }
}
