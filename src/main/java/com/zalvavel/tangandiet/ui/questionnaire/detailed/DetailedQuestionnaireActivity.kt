/*
 * Runs a multi-page lifestyle questionnaire. On start it keeps three preference answers, resets
 * the shared DetailedQuestionnaireData store and puts those answers back. It then waits for the
 * questionnaire content and, for some entry sources, the user's saved answers before building a
 * pager that only code can move. Pages change through the BasicQuestionnaireNavigator callbacks,
 * and submission posts the answers through the view model. onDestroy tracks an exit event unless
 * the questionnaire was completed, then clears the shared answer and content state.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

import android.content.Intent

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels

import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityBasicQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentSession
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireSubmitHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.DetailedQuestionnairePagerAdapter
import com.zalvavel.tangandiet.ui.questionnaire.preference.DietPreferenceAnswersCache
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * 饮食生活方式问卷页面。
 */
class DetailedQuestionnaireActivity :
    BaseActivity<ActivityBasicQuestionnaireBinding>(ActivityBasicQuestionnaireBinding::inflate),
    BasicQuestionnaireNavigator {

    companion object {
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
    }

    private val mViewModel: DetailedQuestionnaireViewModel by viewModels()
    /**
     * Compares the raw extra with "新用户" directly, without the legacy mapping that the other entry
     * checks apply through resolveEntrySource.
     */
    val isNewUserOnboarding: Boolean
        get() = intent.getStringExtra(EXTRA_ENTRY_SOURCE) == "新用户"

    private lateinit var mPagerAdapter: DetailedQuestionnairePagerAdapter
    /**
     * Guards the one-time pager creation and decides whether back simply finishes, because
     * mPagerAdapter is uninitialised until it is set.
     */
    private var hasSetupPager = false
    /**
     * Set on either completion path so that onDestroy skips the exit event.
     */
    private var questionnaireCompleted = false
    /**
     * answersLoaded and contentLoaded are the two gates that trySetupPager waits on.
     */
    private var answersLoaded = false
    private var contentLoaded = false

    val isFromMine: Boolean
        get() = resolveEntrySource() == "我的"
    val isFromPersonalize: Boolean
        get() = resolveEntrySource() == "食谱首页-食谱个性化"
    val isFromArchive: Boolean
        get() {
            val source = resolveEntrySource()
            return source == "档案页" || source == "档案页-基础信息"
        }

    /**
     * A blank or whitespace-only extra becomes null, so requests carry no proxy user.
     */
    val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    /**
     * A missing extra yields "未知入口". Otherwise the mapped name is used unless mapping returns null
     * or "未知入口", in which case the raw extra is kept.
     */
    private fun resolveEntrySource(): String {
        val raw = intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: return "未知入口"
        return UmengAnalyticsContext.mapLegacyEntry(raw)?.takeIf { it != "未知入口" } ?: raw
    }

    override fun initData() {
        // Read before clear() so that answers under ids "1", "11" and "12" survive the reset; if
        // "11" held [2], it is restored as [2].
        val preferenceAnswers = capturePreferenceAnswers()
        DetailedQuestionnaireData.clear()
        preferenceAnswers.forEach { (questionId, answers) ->
            DetailedQuestionnaireData.putAnswer(questionId, answers)
        }
        DietPreferenceAnswersCache.applyToDetailedData()
        val entrance = resolveEntrySource()
        UmengAnalyticsContext.lifestyleQuestionnaireEntrance = entrance
        UmengEventTracker.track("event_22", "entrance" to entrance)
        // Only the four sources also recognised by isFromMine, isFromPersonalize and isFromArchive
        // fetch previously saved answers.
        loadQuestionnaire(
            shouldLoadAnswers = entrance == "我的" || entrance == "食谱首页-食谱个性化" ||
                entrance == "档案页" || entrance == "档案页-基础信息"
        )
    }

    override fun initListener() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Before the pager exists, back closes the screen instead of paging.
                if (!hasSetupPager) {
                    finish()
                    return
                }
                goPreviousPage()
            }
        })
    }

    private fun loadQuestionnaire(shouldLoadAnswers: Boolean) {
        showLoading()
        contentLoaded = false
        if (shouldLoadAnswers) {
            answersLoaded = false
        // If this LiveData emits again, answers are re-applied, but trySetupPager builds the pager
        // only once because of hasSetupPager.
        mViewModel.getQuestionnaireAnswers("lifestyle", proxyUserId).observe(this) { resource ->
            applyPreviousAnswers(resource)
            answersLoaded = true
            trySetupPager()
        }
        } else {
            // With no fetch, the answers gate opens at once and only the content request is
            // awaited.
            answersLoaded = true
            DietPreferenceAnswersCache.applyToDetailedData()
        }
        // Content is stored in the session only on success; a null or failed response still opens
        // the gate, so the pager is built anyway.
        mViewModel.getQuestionnaireContent("lifestyle").observe(this) { content ->
            content?.takeIf { it.isSuccess }?.data?.let {
                QuestionnaireContentSession.apply("lifestyle", it)
            }
            contentLoaded = true
            trySetupPager()
        }
    }

    private fun trySetupPager() {
        // Either response may arrive first, and whichever completes second hides loading and
        // builds the pager.
        if (answersLoaded && contentLoaded) {
            hideLoading()
            setupPagerIfNeeded()
        }
    }

    private fun applyPreviousAnswers(resource: ApiResponse<QuestionnaireAnswersGetData>?) {
        val answers = resource?.data?.answers
        // Only a successful, non-empty answer list is mapped to app keys and merged. The
        // preference cache is applied afterwards in every case, including failure.
        if (resource?.isSuccess == true && !answers.isNullOrEmpty()) {
            val fromServer =
                QuestionnaireContentSession.mapAnswersToAppKeys("lifestyle", answers)
            if (fromServer.isNotEmpty()) {
                DetailedQuestionnaireData.putAll(fromServer)
            }
        }
        DietPreferenceAnswersCache.applyToDetailedData()
    }

    private fun capturePreferenceAnswers(): Map<String, List<Int>> {
        return buildMap {
            DetailedQuestionnaireData.getAnswer("1")
                ?.let { put("1", it) }
            DetailedQuestionnaireData.getAnswer("11")
                ?.let { put("11", it) }
            DetailedQuestionnaireData.getAnswer("12")
                ?.let { put("12", it) }
        }
    }

    private fun setupPagerIfNeeded() {
        if (hasSetupPager) return
        hasSetupPager = true

        mPagerAdapter = DetailedQuestionnairePagerAdapter(this)
        mBinding.vpQuestionnaire.adapter = mPagerAdapter
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        // Swiping is disabled, so pages change only through goNextPage and goPreviousPage.
        mBinding.vpQuestionnaire.isUserInputEnabled = false
        supportFragmentManager.registerFragmentLifecycleCallbacks(QuestionnaireSectionProgressCallbacks(), false)
    }

    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val currentIndex = mBinding.vpQuestionnaire.currentItem
        // With 5 pages, indices 0 to 3 advance, and index 4 marks completion and opens
        // MainActivity.
        if (currentIndex < mPagerAdapter.itemCount - 1) {
            mBinding.vpQuestionnaire.currentItem = currentIndex + 1
        } else {
            questionnaireCompleted = true
            AppSessionManager.markDetailedQuestionnaireCompleted()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun goPreviousPage() {
        if (!hasSetupPager) {
            finish()
            return
        }
        val currentIndex = mBinding.vpQuestionnaire.currentItem
        // Back is ignored on the last page; with 5 pages, index 4 stays put and index 0 finishes.
        if (currentIndex >= mPagerAdapter.itemCount - 1) return
        if (currentIndex > 0) {
            mBinding.vpQuestionnaire.currentItem = currentIndex - 1
        } else {
            finish()
        }
    }

    override fun submitDetailedQuestionnaire(onComplete: () -> Unit) {
        // Navigator entry point that supplies a no-op onFinished.
        submitDetailedQuestionnaire(onComplete, {})
    }

    /**
     * @param onComplete 提交成功时调用
     * @param onFinished 提交请求返回后（成功或失败）调用
     */
    fun submitDetailedQuestionnaire(onComplete: () -> Unit, onFinished: () -> Unit) {
        // Cached preference answers are applied before the request is built, so they are part of
        // what is sent.
        DietPreferenceAnswersCache.applyToDetailedData()
        val request = QuestionnaireSubmitHelper.lifestyleRequest(
            userId = proxyUserId
        )
        showLoading()
        val submitLiveData = mViewModel.submitQuestionnaireAnswers("lifestyle", request)
        submitLiveData
            .observe(this) { response ->
                submitLiveData.removeObservers(this)
                hideLoading()
                handleSubmitResult(response, onComplete)
                onFinished()
            }
    }

    private fun handleSubmitResult(
        response: ApiResponse<QuestionnaireAnswersSaveData>?,
        onSuccess: () -> Unit
    ) {
        // A null response is treated as a connection failure; onSuccess is skipped, but the
        // caller's onFinished still runs.
        if (response == null) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Success also needs non-null data. The preference cache is cleared only here, once the
        // server has accepted the answers.
        if (response.isSuccess && response.data != null) {
            questionnaireCompleted = true
            AppSessionManager.markDetailedQuestionnaireCompleted()
            DietPreferenceAnswersCache.clear()
            onSuccess()
        } else {
            // A non-blank server message is preferred over the generic failure string.
            val message = response.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.detailed_questionnaire_submit_failed)
            Toaster.showShort(message)
        }
    }

    override fun onDestroy() {
        if (!questionnaireCompleted) {
            // Falls back from the stored entrance to the raw extra and then to "未知入口".
            val entrance = UmengAnalyticsContext.lifestyleQuestionnaireEntrance
                ?: intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "未知入口"
            UmengEventTracker.track(
                "event_53",
                "entrance" to entrance
            )
        }
        // Shared answers and lifestyle content are cleared on every destroy, whether or not the
        // questionnaire was completed.
        DetailedQuestionnaireData.clear()
        QuestionnaireContentSession.clear("lifestyle")
        super.onDestroy()
    }
}
