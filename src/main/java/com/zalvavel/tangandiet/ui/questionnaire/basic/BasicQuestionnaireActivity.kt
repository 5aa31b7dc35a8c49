/*
 * Runs the basic questionnaire as a ViewPager2 whose pages change only through the navigator calls
 * goNextPage and goPreviousPage. On entry it resets the basic answers and clears the detailed,
 * preference-session and preference-answer stores, so a new run starts empty. Leaving the last
 * page saves the profile through ProfileViewModel, then posts the weight through
 * BodyMetricsRepository. Only when both succeed does it mark the questionnaire done and open
 * MetabolismActivity. The isSubmitting flag and the loading indicator span both requests and are
 * released only by finishSubmit.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityBasicQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.ui.main.record.BodyMetricsRepository
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.BasicQuestionnairePagerAdapter
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.DietPreferenceAnswersCache
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireSession
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class BasicQuestionnaireActivity : BaseActivity<ActivityBasicQuestionnaireBinding>(
    ActivityBasicQuestionnaireBinding::inflate
), BasicQuestionnaireNavigator {

    private lateinit var pagerAdapter: BasicQuestionnairePagerAdapter
    private val viewModel: ProfileViewModel by viewModels()
    private val bodyMetricsRepository = BodyMetricsRepository()    // 初始体重提交仓库
    /**
     * Re-entry guard: set just before the profile request and cleared only in finishSubmit, so
     * repeated taps while a request is in flight are ignored.
     */
    private var isSubmitting = false

    /** 用户是否走完基础问卷（没走完 → 退出时上报 event_52，走完则不触发） */
    private var questionnaireCompleted = false

    /**
     * Shared questionnaire state is cleared before the adapter is attached, so no page shows
     * answers left from an earlier run.
     */
    override fun initData() {
        BasicQuestionnaireData.reset()
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        DietPreferenceAnswersCache.clear()
        pagerAdapter = BasicQuestionnairePagerAdapter(this)
        mBinding.vpQuestionnaire.adapter = pagerAdapter
        // Keeps one neighbouring page on each side of the current one created.
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        // 多页表单：防误滑，只走「下一步」按钮
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    override fun initListener() {
        // Registered with this activity as lifecycle owner, so system back goes through
        // goPreviousPage instead of closing the screen from any page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goPreviousPage()    // 第一页直接关闭，其余页回上一页
            }
        })
    }

    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val index = mBinding.vpQuestionnaire.currentItem
        // For example, with itemCount 5, index 3 moves to page 4, while index 4 (itemCount - 1)
        // starts the submission instead.
        if (index < pagerAdapter.itemCount - 1) {
            mBinding.vpQuestionnaire.currentItem = index + 1
        } else {
            finishBasicAndOpenMetabolism()  // 末页 → 完成基础问卷 → 进入代谢问卷
        }
    }

    override fun goPreviousPage() {
        val index = mBinding.vpQuestionnaire.currentItem
        if (index > 0) {
            mBinding.vpQuestionnaire.currentItem = index - 1
        } else {
            finish()
        }
    }

    /** 基础问卷全部完成 → 保存 → 进入代谢基础问卷 */
    private fun finishBasicAndOpenMetabolism() {
        // This block runs only after both the profile and weight requests succeed; on any failure
        // the user stays on the last page with a toast.
        submitBasicProfile {
            // Set before finish() so that onDestroy skips the abandonment event.
            questionnaireCompleted = true
            AppSessionManager.markBasicQuestionnaireCompleted()
            startActivity(
                Intent(this, MetabolismActivity::class.java)
                    .putExtra("extra_entry_source", "\u9996\u6b21\u8bc4\u4f30")
                    .putExtra("extra_onboarding_start_layout", true)
            )
            finish()
        }
    }

    // ---------- 提交资料 ----------

    override fun submitHometownAndGoNext() = super.submitHometownAndGoNext()

    /**
     * These delegate unchanged to the inherited implementations.
     */
    override fun submitDetailedQuestionnaire(onComplete: () -> Unit) =
        super.submitDetailedQuestionnaire(onComplete)

    override fun submitMetabolismQuestionnaire(onComplete: () -> Unit) =
        super.submitMetabolismQuestionnaire(onComplete)

    override fun submitBasicProfile(onComplete: () -> Unit) {
        // While a submission is running, further calls return without doing anything.
        if (isSubmitting) return
        val gender = ProfileMapper.mapGenderToApi(this, BasicQuestionnaireData.gender)
        // An unmappable gender stops the submit before isSubmitting is set, so the user can try
        // again after the toast.
        if (gender == null) {
            Toaster.showShort(getString(R.string.profile_update_failed))
            return
        }

        val request = UpdateProfileRequest(
            birthday = BasicQuestionnaireData.birthday(),
            gender = gender,
            heightCm = BasicQuestionnaireData.heightCm.toFloat(),
            weightKg = BasicQuestionnaireData.weightKg
        )

        // From here on, every exit path of both requests goes through finishSubmit.
        isSubmitting = true
        showLoading()

        // The observer's lifecycle is bound to this activity. A null response ends loading without
        // any toast.
        viewModel.updateProfile(request).observe(this) { response ->
            if (response == null) {
                finishSubmit(); return@observe
            }
            // Success needs both a successful response and data.ok == true. Otherwise the server
            // message is shown if it is not blank, else the default failure text.
            if (response.isSuccess && response.data?.ok == true) {
                // 档案保存成功 → 紧接着提交首次体重录入（loading 保持到体重提交结束）
                submitInitialWeight(onComplete)
            } else {
                finishSubmit()
                Toaster.showShort(
                    response.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.profile_update_failed)
                )
            }
        }
    }

    /**
     * 档案保存成功后紧接着提交首次体重（单位 kg）。
     */
    private fun submitInitialWeight(onComplete: () -> Unit) {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val response = bodyMetricsRepository.submitWeight(BasicQuestionnaireData.weightKg)
                // Loading ends here before branching, so it stops whether or not the weight was
                // accepted.
                finishSubmit()
                if (response?.isSuccess == true) {
                    onComplete()
                } else {
                    Toaster.showShort(
                        response?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.body_metrics_submit_failed)
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that lifecycle cancellation stops the coroutine rather than being
                // treated as an HTTP error by the generic handler below.
                throw e
            } catch (e: Exception) {
                finishSubmit()
                HttpErrorManager.dealHttpError(e)
            }
        }
    }

    private fun finishSubmit() {
        isSubmitting = false
        hideLoading()
    }

    override fun onDestroy() {
        // The flag is true only on the path where both requests succeeded, so pressing back,
        // failing, or being destroyed mid-flow all report the event.
        if (!questionnaireCompleted) {
            UmengEventTracker.track(
                "event_52",
                "entrance" to "\u57fa\u7840\u8d44\u6599\u95ee\u5377"
            )
        }
        // 退出时清掉偏好问卷会话
        PreferenceQuestionnaireSession.clear()
        super.onDestroy()
    }
}
