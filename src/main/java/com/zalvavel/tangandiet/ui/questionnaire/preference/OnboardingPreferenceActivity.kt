/*
 * Drives the onboarding diet-preference questionnaire: it resets the in-memory questionnaire
 * state, loads the "diet_preference" content, then shows a ViewPager that only moves through the
 * navigator callbacks. Forward navigation checks that the answers are complete and caches them
 * before it leaves the fourth page. It does the same check and caching again before the final
 * submission. An optional hometown step first saves the profile, then joins the same submit path.
 * One isSubmitting flag, shared by both network calls, blocks overlapping requests. A successful
 * submit opens QuestionnaireSyncActivity and closes this screen.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference

import android.content.Context
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityBasicQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.ui.hometaste.HomeTastePrefs
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentSession
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireSubmitHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.QuestionnaireSyncActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireViewModel
import com.zalvavel.tangandiet.ui.questionnaire.preference.adapter.OnboardingPreferencePagerAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * 偏好问卷启动页。
 *
 * 完成饮食偏好问卷后提交答案，并进入问卷同步页。
 */
class OnboardingPreferenceActivity :
    BaseActivity<ActivityBasicQuestionnaireBinding>(ActivityBasicQuestionnaireBinding::inflate),
    BasicQuestionnaireNavigator {

    /**
     * Assigned only in setupPagerIfNeeded, so goNextPage expects the pager to have been created
     * first.
     */
    private lateinit var pagerAdapter: OnboardingPreferencePagerAdapter
    /**
     * Makes pager creation run once even if the content LiveData emits more than once;
     * goPreviousPage also reads it to close the screen while content is still loading.
     */
    private var hasSetupPager = false
    /**
     * Shared by the profile update and the questionnaire submit, so neither request can start
     * while one is pending.
     */
    private var isSubmitting = false
    private val preferenceViewModel: DetailedQuestionnaireViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()

    override fun initData() {
        // 偏好问卷进入时都重置一次内存态，避免历史页面数据污染首次配置流程。
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        DietPreferenceAnswersCache.clear()
        QuestionnaireContentSession.clear("diet_preference")
        // 先拉取偏好问卷内容，再创建 Pager；拉取失败时同样创建。
        showLoading()
        // The pager is built inside this callback, so it does not exist until the content request
        // answers, whether that answer succeeds or fails.
        preferenceViewModel.getQuestionnaireContent("diet_preference").observe(this) { response ->
            if (response?.isSuccess == true) {
                response.data?.let { QuestionnaireContentSession.apply("diet_preference", it) }
            }
            hideLoading()
            setupPagerIfNeeded()
        }
    }

    private fun setupPagerIfNeeded() {
        if (hasSetupPager) return
        hasSetupPager = true
        pagerAdapter = OnboardingPreferencePagerAdapter(this)
        mBinding.vpQuestionnaire.adapter = pagerAdapter
        // 预加载相邻一页。
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        // 禁止手势横向滑动，页面切换只能由导航方法驱动。
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    override fun initListener() {
        // The system back action goes through the same page logic as the in-page back control.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goPreviousPage()
            }
        })
    }

    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val current = mBinding.vpQuestionnaire.currentItem
        // 离开第 4 页前需先缓存饮食偏好答案，未选全时停留在当前页。
        if (current == 3 && !cacheDietPreferenceAnswers()) {
            return
        }
        // With five pages, for example, pages 0 to 3 step forward and page 4 submits instead.
        if (current < pagerAdapter.itemCount - 1) {
            mBinding.vpQuestionnaire.currentItem = current + 1
        } else {
            finishPreferencesAndOpenSync()
        }
    }

    override fun goPreviousPage() {
        // Back pressed during the initial load simply closes the screen, because there is no page
        // index to step back from yet.
        if (!hasSetupPager) {
            finish()
            return
        }
        val current = mBinding.vpQuestionnaire.currentItem
        if (current > 0) {
            mBinding.vpQuestionnaire.currentItem = current - 1
        } else {
            finish()
        }
    }

    /**
     * Saves the chosen hometown to the profile, then submits the preferences; a failure at any
     * step keeps the user on the current page.
     */
    override fun submitHometownAndGoNext() {
        if (isSubmitting) return
        val hometownValue = BasicQuestionnaireData.hometown()
        // With no hometown chosen, the profile update is skipped and the preferences are submitted
        // directly.
        if (hometownValue.isNullOrBlank()) {
            finishPreferencesAndOpenSync()
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        isSubmitting = true
        showLoading()
        // 用户选择家乡后先保存到个人资料；保存失败时提示用户并停留在当前页。
        profileViewModel.updateProfile(UpdateProfileRequest(hometown = hometownValue)).observe(this) { response ->
            isSubmitting = false
            hideLoading()
            if (response?.isSuccess == true && response.data?.ok == true) {
                val province = BasicQuestionnaireData.hometownProvince
                val city = BasicQuestionnaireData.hometownCity
                // Local hometown data is saved only when both province and city exist, but the
                // preference submission goes ahead either way.
                if (!province.isNullOrBlank() && !city.isNullOrBlank()) {
                    HomeTastePrefs.save(this, province, city)
                    AppSessionManager.saveProfileHometown(hometownValue)
                }
                finishPreferencesAndOpenSync()
            } else {
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.profile_update_failed))
            }
        }
    }

    private fun finishPreferencesAndOpenSync() {
        // Validation runs again here because this path can be reached without passing through page
        // 4.
        if (isSubmitting || !cacheDietPreferenceAnswers()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val submitData = QuestionnaireSubmitHelper.dietPreferenceRequest(true)
        isSubmitting = true
        showLoading()
        val submitLiveData = preferenceViewModel.submitQuestionnaireAnswers("diet_preference", submitData)
        submitLiveData.observe(this) { response ->
            submitLiveData.removeObservers(this)
            isSubmitting = false
            hideLoading()
            // On failure the flag has already been cleared, so the user can retry from the same
            // page.
            if (response?.isSuccess == true) {
                // 提交成功后刷新本地偏好缓存。
                DietPreferenceAnswersCache.saveFromDetailedData()
                AppSessionManager.saveProfileHasAllergies(true)
                startActivity(QuestionnaireSyncActivity.createIntent(this))
                finish()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.detailed_questionnaire_submit_failed)
                )
            }
        }
    }

    /**
     * Returns false and shows a toast when any of the four answer lists is empty; otherwise it
     * writes the answers to DietPreferenceAnswersCache and returns true.
     */
    private fun cacheDietPreferenceAnswers(): Boolean {
        val tastePreferences = DetailedQuestionnaireData.getAnswerAsIntList("11")
        val eatingHabits = DetailedQuestionnaireData.getAnswerAsIntList("12")
        val dailyFruits = DetailedQuestionnaireData.getAnswerAsIntList("1")
        val ingredients = DetailedQuestionnaireData.getAnswerAsIntList("ingredientPreferences")
        if (tastePreferences.isEmpty() || eatingHabits.isEmpty() || dailyFruits.isEmpty() || ingredients.isEmpty()) {
            Toaster.showShort(R.string.questionnaire_select_at_least_one)
            return false
        }
        DietPreferenceAnswersCache.saveFromDetailedData()
        return true
    }

    override fun onDestroy() {
        // Clears the preference session on teardown so the next time this screen opens it starts
        // from an empty state.
        PreferenceQuestionnaireSession.clear()
        super.onDestroy()
    }

    companion object {
        /** 入口来源字段。 */
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"

        /** 创建偏好问卷启动 Intent。 */
        fun createIntent(context: Context): Intent {
            return android.content.Intent(context, OnboardingPreferenceActivity::class.java).apply {
                // Every intent built here carries the same fixed entry-source value.
                putExtra(EXTRA_ENTRY_SOURCE, "新用户")
            }
        }
    }
}
