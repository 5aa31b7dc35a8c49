/*
 * Runs a paged diet-preference questionnaire. It first fetches the "diet_preference" content into
 * QuestionnaireContentSession, then builds a ViewPager2 that moves only through goNextPage and
 * goPreviousPage. Answers live in the shared DetailedQuestionnaireData object, and the flags that
 * control the flow live in PreferenceQuestionnaireSession. Both are cleared on start unless the
 * intent marks them preloaded, and again in onDestroy. On the last page the answers are checked
 * and submitted, then the subscription status picks the mode of a result dialog that leads to
 * recipe generation, subscription or closing.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityBasicQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeRepository
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentSession
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireSubmitHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireViewModel
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.adapter.PreferenceQuestionnairePagerAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreferenceQuestionnaireActivity :
    BaseActivity<ActivityBasicQuestionnaireBinding>(ActivityBasicQuestionnaireBinding::inflate),
    BasicQuestionnaireNavigator {

    private lateinit var mPagerAdapter: PreferenceQuestionnairePagerAdapter
    /**
     * Set before the submit request starts and cleared when its response arrives, so repeated taps
     * on the last page cannot send a second request.
     */
    private var isSubmitting = false
    /**
     * Stays false until the first content response arrives; until then mPagerAdapter is
     * uninitialised, so back navigation must finish instead of paging.
     */
    private var hasSetupPager = false
    private val mViewModel: DetailedQuestionnaireViewModel by viewModels()

    override fun initData() {
        // Records the entry source for analytics and falls back to "我的" when the caller passed no
        // extra.
        UmengAnalyticsContext.lifestyleQuestionnaireEntrance =
            intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "我的"
        val preloaded = intent.getBooleanExtra(EXTRA_PRELOADED, false)
        // A preloaded caller has already filled the answers and session, so they are kept;
        // otherwise both are wiped so answers from an earlier run do not carry over.
        if (!preloaded) {
            DetailedQuestionnaireData.clear()
            PreferenceQuestionnaireSession.clear()
        }
        loadQuestionnaireContent()
    }

    override fun initListener() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Before the pager exists there is no page to return to, so back closes the
                    // screen.
                    if (!hasSetupPager) {
                        finish()
                    } else {
                        goPreviousPage()
                    }
                }
            },
        )
    }

    private fun loadQuestionnaireContent() {
        showLoading()
        mViewModel.getQuestionnaireContent("diet_preference")
            .observe(this) { response ->
                if (response?.isSuccess == true) {
                    response.data?.let { content ->
                        QuestionnaireContentSession.apply(
                            "diet_preference",
                            content,
                        )
                    }
                }
                hideLoading()
                // The observer can fire more than once, so setup is guarded to run a single time.
                setupPagerIfNeeded()
            }
    }

    private fun setupPagerIfNeeded() {
        if (hasSetupPager) return
        hasSetupPager = true
        mPagerAdapter = PreferenceQuestionnairePagerAdapter(this)
        mBinding.vpQuestionnaire.adapter = mPagerAdapter
        // One neighbouring page stays alive on each side, and swiping is disabled so that pages
        // change only through the navigator methods.
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val currentPosition = mBinding.vpQuestionnaire.currentItem
        // With four pages, positions 0 to 2 advance by one, and position 3 triggers submission
        // instead.
        if (currentPosition < mPagerAdapter.itemCount - 1) {
            mBinding.vpQuestionnaire.currentItem = currentPosition + 1
        } else {
            submitAndShowResult()
        }
    }

    override fun goPreviousPage() {
        if (!hasSetupPager) {
            finish()
            return
        }
        val currentPosition = mBinding.vpQuestionnaire.currentItem
        // On the first page, back leaves the questionnaire rather than paging.
        if (currentPosition > 0) {
            mBinding.vpQuestionnaire.currentItem = currentPosition - 1
        } else {
            finish()
        }
    }

    private fun submitAndShowResult() {
        if (isSubmitting) return
        // When the session forbids changes, nothing is submitted and only a toast is shown.
        if (!PreferenceQuestionnaireSession.canModify) {
            Toaster.showShort(R.string.preference_questionnaire_cannot_modify)
            return
        }

        // Answers are looked up by question keys "11", "12", "1" and "ingredientPreferences", and
        // each must hold at least one selection before submitting.
        val allergens = DetailedQuestionnaireData.getAnswerAsIntList(
            "11",
        )
        val restrictions = DetailedQuestionnaireData.getAnswerAsIntList(
            "12",
        )
        val habits = DetailedQuestionnaireData.getAnswerAsIntList(
            "1",
        )
        val ingredients = DetailedQuestionnaireData.getAnswerAsIntList(
            "ingredientPreferences",
        )

        if (allergens.isEmpty() || restrictions.isEmpty() || habits.isEmpty() || ingredients.isEmpty()) {
            Toaster.showShort(R.string.questionnaire_select_at_least_one)
            return
        }

        val request = QuestionnaireSubmitHelper.dietPreferenceRequest(
            userId = PreferenceQuestionnaireSession.getProxyUserId(),
        )
        // The flag and the loading indicator are set before the request so the guard above covers
        // the whole wait.
        isSubmitting = true
        showLoading()
        val submitLiveData = mViewModel.submitQuestionnaireAnswers(
            "diet_preference",
            request,
        )
        submitLiveData.observe(this) { response ->
            submitLiveData.removeObservers(this)
            hideLoading()
            isSubmitting = false
            handleSubmitResult(response)
        }
    }

    private fun handleSubmitResult(response: ApiResponse<QuestionnaireAnswersSaveData>?) {
        val data = response?.data
        // Success needs both the success flag and a non-null body. It then marks the profile as
        // having allergies, caches the answers, clears the countdown cache and returns RESULT_OK
        // to the caller.
        if (response?.isSuccess == true && data != null) {
            AppSessionManager.saveProfileHasAllergies(true)
            DietPreferenceAnswersCache.saveFromDetailedData()
            CountdownTimesCacheManager.clear()
            setResult(RESULT_OK)
            showResultDialog(data)
        } else {
            // The failure toast prefers a non-blank server message, then a connection error when
            // offline, then a generic submit failure.
            val message = response?.message?.takeIf { it.isNotBlank() }
            if (message != null) {
                Toaster.showShort(message)
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                Toaster.showShort(R.string.detailed_questionnaire_submit_failed)
            }
        }
    }

    private fun showResultDialog(data: QuestionnaireAnswersSaveData) {
        // The current-recipe flag is only carried into the app session outside family mode.
        if (PreferenceQuestionnaireSession.hasCurrentRecipe &&
            !PreferenceQuestionnaireSession.isFamilyMode
        ) {
            AppSessionManager.setHasCurrentRecipe(true)
        }

        showLoading()
        lifecycleScope.launch {
            val isVip = resolveIsVipForPreferenceResult()
            // The status lookup suspends, so if the screen began finishing meanwhile, no dialog is
            // shown.
            if (isFinishing) return@launch
            hideLoading()
            val mode = if (isVip) {
                PreferenceRecipeResultDialog.Mode.HAS_RECIPE_VIP
            } else {
                PreferenceRecipeResultDialog.Mode.HAS_RECIPE_NON_VIP
            }

            // The popup cannot be dragged, tapped away or dismissed with back, so its three
            // callbacks are the only exits, and each of them ends this activity.
            val dialog = PreferenceRecipeResultDialog(this@PreferenceQuestionnaireActivity).apply {
                this.mode = mode
                familyStyle = PreferenceQuestionnaireSession.isFamilyMode
                showUpdateRecipeButton = PreferenceQuestionnaireSession.getCanUpdateRecipe()
                onPrimary = {
                    when (mode) {
                        PreferenceRecipeResultDialog.Mode.HAS_RECIPE_VIP -> openRecipeGenerating()
                        PreferenceRecipeResultDialog.Mode.HAS_RECIPE_NON_VIP -> openSubscribe()
                    }
                }
                onSecondary = { finish() }
                onClose = { finish() }
            }
            XPopup.Builder(this@PreferenceQuestionnaireActivity)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show()
        }
    }

    private suspend fun resolveIsVipForPreferenceResult(): Boolean {
        // Family mode is always treated as VIP, so it always gets the HAS_RECIPE_VIP dialog.
        if (PreferenceQuestionnaireSession.isFamilyMode) return true
        val response = withContext(Dispatchers.IO) {
            // runCatching turns a thrown request error into null, which then falls through to the
            // cached state below.
            runCatching { RecipeRepository().getSubscriptionStatus() }.getOrNull()
        }
        val responseData = response?.data
        if (response?.isSuccess == true && responseData != null) {
            return responseData.isVIP
        }
        // Fall back to the cached membership state when the status request fails
        return CountdownTimesCacheManager.load()?.isMember == true
    }

    private fun openRecipeGenerating() {
        val groupId = PreferenceQuestionnaireSession.getFamilyGroupId()
        // The family intent is used only in family mode with a non-blank group id; otherwise the
        // ordinary generating intent is built with true.
        val nextIntent = if (PreferenceQuestionnaireSession.isFamilyMode && !groupId.isNullOrBlank()) {
            RecipeGeneratingActivity.createFamilyIntent(this, groupId)
        } else {
            RecipeGeneratingActivity.createIntent(
                this,
                true,
            )
        }
        startActivity(nextIntent)
        finish()
    }

    private fun openSubscribe() {
        UmengAnalyticsContext.setSubscribeEntrance("我的")
        // The subscribe screen is tagged with the same "我的" entry source for analytics.
        val intent = Intent(this, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra(EXTRA_ENTRY_SOURCE, "我的")
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // The shared questionnaire state is wiped when the activity is destroyed so that the next
        // launch starts empty unless it is preloaded again.
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra keys: the entry source string for analytics, and a boolean telling the
         * screen to keep already-loaded answers.
         */
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        const val EXTRA_PRELOADED = "extra_preloaded"
    }
}
