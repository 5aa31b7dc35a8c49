/*
 * Runs the metabolic-risk questionnaire in a ViewPager2 with swiping disabled, in one of three
 * modes chosen from intent extras: a stored history result, the user's current assessment fetched
 * for viewing, or a new or prefilled questionnaire. Questionnaire mode requests content and, when
 * needed, previous answers at the same time, and builds the pager only after both have returned.
 * Answers are held in MetabolismQuestionnaireData and results in MetabolismResultStore, both
 * shared with the pages. Pages drive navigation and submission through the
 * BasicQuestionnaireNavigator callbacks, and onDestroy reports an exit event unless
 * assessmentCompleted was set.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityBasicQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentResponse
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberAddSession
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentSession
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireSubmitHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.adapter.MetabolismPagerAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * 代谢预警问卷页：首次评估、档案复评与结果查看。
 */
class MetabolismActivity : BaseActivity<ActivityBasicQuestionnaireBinding>(ActivityBasicQuestionnaireBinding::inflate),
    BasicQuestionnaireNavigator {

    private val mViewModel: MetabolismViewModel by viewModels()
    private var pagerAdapter: MetabolismPagerAdapter? = null
    /**
     * Checked by both pager setup paths, so the adapter is attached at most once even if a
     * LiveData emits again.
     */
    private var hasSetupPager = false
    /**
     * Set on every path that finishes normally; while it stays false, onDestroy reports an
     * abandoned questionnaire.
     */
    private var assessmentCompleted = false
    /**
     * Blocks repeated submits while a request is in flight; it is reset only on failure paths, so
     * after a success it stays true and later calls return at once.
     */
    private var isSubmitting = false
    /**
     * This flag and answersLoaded must both be true before trySetupPager builds the pager.
     */
    private var contentLoaded = false
    private var answersLoaded = false

    override fun initData() {
        // History mode is checked before the clears below because it reads a result already held
        // in MetabolismResultStore, and clearing first would empty it.
        if (isHistoryViewResult()) {
            openHistoryResult()
            return
        }
        // 进入评估前清空草稿，避免展示上次填写内容
        MetabolismQuestionnaireData.clear()
        MetabolismResultStore.setAssessmentResult(null)
        MetabolismResultStore.pendingLabMetrics = null
        QuestionnaireContentSession.clear("metabolic")
        // Checked after clearing, so a failed fetch never leaves an earlier result in the store.
        if (isMineViewResult()) {
            loadHealthRiskForView()
            return
        }
        // Falls back to the entrance stored by an earlier screen, then writes it back so later
        // reads see the same value.
        val entrance = resolveMetabolicEntrance()
        UmengAnalyticsContext.metabolicQuestionnaireEntrance = entrance
        UmengEventTracker.track(
            "event_23",
            "entrance" to entrance
        )
        // 个人中心编辑、个性化、食谱首页及档案入口回填上次答案；家庭成员新建除外
        val shouldLoadPreviousAnswers = !isFromFamilyAdd() && (
            intent.getBooleanExtra(EXTRA_MINE_EDIT, false) ||
            isFromPersonalize() ||
            navigateRecipeHome ||
            entrance == "档案页" ||
            entrance == "档案页-基础信息"
        )
        // Example: entrance "档案页" loads previous answers, but if EXTRA_FROM_FAMILY_ADD is also set
        // the family-add check wins and nothing is loaded.
        loadQuestionnaire(shouldLoadPreviousAnswers)
    }

    /**
     * Any of the three extras counts; goNextPage uses this to finish without opening MainActivity.
     */
    fun isMineEditEntry(): Boolean {
        return intent.getBooleanExtra(EXTRA_MINE_EDIT, false) ||
            isMineViewResult() ||
            isHistoryViewResult()
    }

    fun isMineViewResult(): Boolean {
        return intent.getBooleanExtra(EXTRA_MINE_VIEW_RESULT, false)
    }

    private fun openHistoryResult() {
        // With no stored result there is nothing to show, so the screen closes with a toast.
        if (MetabolismResultStore.getAssessmentResult() == null) {
            Toaster.showShort(R.string.metabolism_history_load_failed)
            finish()
            return
        }
        assessmentCompleted = true
        // 历史结果只读展示，不加载问卷数据
        setupResultOnlyPager()
    }

    fun isHistoryViewResult(): Boolean {
        return intent.getBooleanExtra(EXTRA_HISTORY_VIEW_RESULT, false)
    }

    private fun loadHealthRiskForView() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            finish()
            return
        }
        showLoading()
        val liveData = mViewModel.fetchMetabolicAssessment(proxyUserId)
        // The observer removes itself on the first emission, so a later emission cannot rebuild
        // the pager or toast again.
        liveData.observe(this) { response ->
            liveData.removeObservers(this)
            hideLoading()
            val data = response?.data
            if (response?.isSuccess == true && data != null && data.hasAssessedResult()) {
                assessmentCompleted = true
                MetabolismResultStore.setAssessmentResult(data)
                setupResultOnlyPager()
            } else if (isUnassessedAssessment(response)) {
                assessmentCompleted = true
                MetabolismResultStore.setAssessmentResult(null)
                setupResultOnlyPager()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.metabolism_questionnaire_submit_failed)
                )
                finish()
            }
        }
    }

    /** 兼容后端：未评估时可能返回 200+exists=false，也可能返回 404/400 */
    private fun isUnassessedAssessment(response: ApiResponse<MetabolicAssessmentResponse>?): Boolean {
        // Examples: success with exists=false gives true; failure with CODE_NOT_FOUND gives true;
        // failure with any other code gives false; a null response gives false.
        response ?: return false
        return if (response.isSuccess) {
            val data = response.data
            data == null || data.exists == false || !data.hasAssessedResult()
        } else {
            response.code == ApiResponse.CODE_NOT_FOUND || response.code == ApiResponse.CODE_BAD_REQUEST
        }
    }

    private fun setupResultOnlyPager() {
        if (hasSetupPager) return
        hasSetupPager = true
        pagerAdapter = MetabolismPagerAdapter(this, resultOnly = true)
        mBinding.vpQuestionnaire.adapter = pagerAdapter
        // Swiping is off, so pages change only through goNextPage and goPreviousPage.
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    /** 异步拉取题库与服务端历史答案/LabMetrics */
    private fun loadQuestionnaire(shouldLoadPreviousAnswers: Boolean) {
        showLoading()
        // The two requests below run at the same time; whichever returns second triggers
        // trySetupPager.
        contentLoaded = false
        if (shouldLoadPreviousAnswers) {
            answersLoaded = false
            mViewModel.getQuestionnaireAnswers("metabolic", proxyUserId)
                .observe(this) { response ->
                    applyPreviousAnswers(response)
                    answersLoaded = true
                    trySetupPager()
                }
        } else {
            // 新建评估：不使用服务端上次答案，直接放行
            answersLoaded = true
        }
        // A failed content response still marks content as loaded, so the pager is built with
        // whatever QuestionnaireContentSession already holds.
        mViewModel.getQuestionnaireContent("metabolic").observe(this) { response ->
            val body = response?.takeIf { it.isSuccess }?.data
            if (body != null) {
                QuestionnaireContentSession.apply("metabolic", body)
            }
            contentLoaded = true
            trySetupPager()
        }
    }

    private fun trySetupPager() {
        // Runs on every callback; it returns until both flags are true.
        if (!answersLoaded || !contentLoaded) return
        hideLoading()
        setupPagerIfNeeded()
    }

    private fun applyPreviousAnswers(response: ApiResponse<QuestionnaireAnswersGetData>?) {
        val body = response?.data
        // On failure the drafts cleared in initData stay empty, so the user starts from blank
        // answers.
        if (response?.isSuccess == true && body != null) {
            // Server answer keys are translated to the keys the pages use before being merged into
            // the draft.
            val saved = QuestionnaireContentSession.mapAnswersToAppKeys("metabolic", body.answers)
            if (saved.isNotEmpty()) {
                MetabolismQuestionnaireData.putAll(saved)
            }
            // 空腹血糖与空腹胰岛素均有值时预填化验指标
            val fasting = body.fastingGlucoseMmolL
            val insulin = body.fastingInsulinUiuMl
            // Example: fasting 5.6 with insulin null gives no prefill, because a lab-metrics
            // request needs both values.
            if (fasting != null && insulin != null) {
                MetabolismResultStore.pendingLabMetrics =
                    LabMetricsRequest(
                        fastingGlucoseMmolL = fasting.toFloat(),
                        fastingInsulinUiuMl = insulin.toFloat(),
                        glucoseUnit = normalizeGlucoseUnit(body.glucoseUnit),
                        insulinUnit = normalizeInsulinUnit(body.insulinUnit),
                    )
            }
        }
    }

    private fun setupPagerIfNeeded() {
        if (hasSetupPager) return
        hasSetupPager = true
        // Passes the mine-edit extra as the second argument and false for the other two flags.
        pagerAdapter = MetabolismPagerAdapter(
            this,
            intent.getBooleanExtra(EXTRA_MINE_EDIT, false),
            false,
            false,
        )
        mBinding.vpQuestionnaire.adapter = pagerAdapter
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    override fun initListener() {
        // Back presses step through pages through goPreviousPage instead of closing the activity
        // directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goPreviousPage()
            }
        })
    }

    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val current = mBinding.vpQuestionnaire.currentItem
        val adapter = pagerAdapter
        // Example: 5 pages at index 3 move to 4, and at index 4 the flow completes. With no
        // adapter the count is 0, so the limit is -1 and the completion branch runs.
        if (current < (adapter?.getItemCount() ?: 0) - 1) {
            mBinding.vpQuestionnaire.setCurrentItem(current + 1)
        } else {
            assessmentCompleted = true
            if (!isMineEditEntry()) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun goPreviousPage() {
        val current = mBinding.vpQuestionnaire.currentItem
        // Without an adapter no pages exist, so back simply closes the screen.
        val adapter = pagerAdapter ?: run {
            finish()
            return
        }
        if (current <= 0) {
            // 第一页返回：仅首次评估入口回到首页
            if (isFromBasicOnboarding()) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
            return
        }
        // The checks run in this order: first page, result page, pages after the result, pages
        // before it. Example with resultIndex 3: from page 5 onboarding returns to page 3, while
        // any other entrance finishes.
        val resultIndex = adapter.resultPageIndex()
        if (current == resultIndex) {
            finishFromResultPage()
            return
        }
        if (current > resultIndex) {
            // 结果页之后：非首次评估入口直接结束
            if (!isFromBasicOnboarding()) {
                finishFromResultPage()
                return
            }
            // 首次评估：退回结果页
            mBinding.vpQuestionnaire.setCurrentItem(resultIndex)
            return
        }
        mBinding.vpQuestionnaire.setCurrentItem(current - 1)
    }

    /**
     * The recipe-home target takes precedence over onboarding; if neither applies the screen just
     * finishes and returns to its caller.
     */
    private fun finishFromResultPage() {
        assessmentCompleted = true
        when {
            navigateRecipeHome -> {
                startActivity(MainActivity.createRecipeHomeIntent(this))
            }
            isFromBasicOnboarding() -> {
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        finish()
    }

    fun isFromRecipe(): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_RECIPE, false)
    }

    /**
     * Read with a literal key, not one of the companion constants.
     */
    val navigateRecipeHome: Boolean
        get() = intent.getBooleanExtra("extra_navigate_recipe_home", false)

    fun isFromFamilyAdd(): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_FAMILY_ADD, false)
    }

    fun isFromPersonalize(): Boolean {
        // Personalization is detected only from the entrance string, not from a dedicated extra.
        return resolveMetabolicEntrance() == "食谱首页-食谱个性化"
    }

    val returnToArchiveManage: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_ARCHIVE_MANAGE, false)

    val returnToArchivePage: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_ARCHIVE_PAGE, false)

    /** 代填的目标用户 id：运行时覆盖优先，其次 Intent，家庭成员新建时取 Session */
    val proxyUserId: String?
        get() {
            if (hasRuntimeProxyOverride) return runtimeProxyUserId
            return intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()
                ?.takeIf { it.isNotBlank() }
                ?: if (isFromFamilyAdd()) FamilyMemberAddSession.targetUserId else null
        }

    /**
     * True only for the "首次评估" entrance and only when none of the recipe, history, personalization
     * or family-add flags apply.
     */
    fun isFromBasicOnboarding(): Boolean {
        return !isFromRecipe() &&
            !navigateRecipeHome &&
            !isHistoryViewResult() &&
            !isFromPersonalize() &&
            !isFromFamilyAdd() &&
            resolveMetabolicEntrance() == "首次评估"
    }

    val useOnboardingStartLayout: Boolean
        get() = intent.getBooleanExtra(EXTRA_ONBOARDING_START_LAYOUT, false) || isFromFamilyAdd()

    val familyAddMemberName: String?
        get() = intent.getStringExtra(EXTRA_FAMILY_MEMBER_NAME)?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: FamilyMemberAddSession.peekNickname()

    val familyMemberHasPhone: Boolean
        get() = intent.getBooleanExtra(EXTRA_FAMILY_MEMBER_HAS_PHONE, false) ||
            !FamilyMemberAddSession.peekPhone().isNullOrBlank()

    private fun resolveMetabolicEntrance(): String {
        // Example: no extra and no stored context value give "未知入口", which matches none of the
        // entrance comparisons above.
        return intent.getStringExtra(EXTRA_ENTRY_SOURCE)
            ?: UmengAnalyticsContext.metabolicQuestionnaireEntrance
            ?: "未知入口"
    }

    /** 运行时覆盖代填用户 id，空白视为 null */
    fun setRuntimeProxyUserId(userId: String?) {
        hasRuntimeProxyOverride = true
        runtimeProxyUserId = userId?.trim()?.takeIf { it.isNotBlank() }
    }

    /** 标记评估完成，onDestroy 不再上报中途退出 */
    fun markAssessmentCompleted() {
        assessmentCompleted = true
    }

    /**
     * Tells "override set to null" apart from "no override", so a null override still hides the
     * intent and session ids.
     */
    private var hasRuntimeProxyOverride = false
    private var runtimeProxyUserId: String? = null

    /** 提交代谢预警问卷 */
    override fun submitMetabolismQuestionnaire(onComplete: () -> Unit) {
        // The guard order is in-flight, then completeness, then network, so an incomplete form
        // shows a toast without a network check.
        if (isSubmitting) return
        if (!MetabolismQuestionnaireData.isComplete()) {
            Toaster.showShort(getString(R.string.metabolism_questionnaire_incomplete))
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Both values are captured before the request, so the callback clears exactly the lab
        // metrics that were sent.
        val resolvedProxyUserId = proxyUserId
        val labMetrics = MetabolismResultStore.pendingLabMetrics
        val payload = QuestionnaireSubmitHelper.metabolicRequest(
            MetabolismQuestionnaireData.getAnswers(),
            labMetrics,
            resolvedProxyUserId,
        )
        isSubmitting = true
        showLoading()
        val liveData = mViewModel.submitQuestionnaireAnswers("metabolic", payload)
        liveData.observe(this) { response ->
            liveData.removeObservers(this)
            if (response?.isSuccess == true) {
                // The HOMA-IR flag is set and the pending metrics cleared only when metrics were
                // part of this submission.
                if (labMetrics != null) {
                    AppSessionManager.saveHomaIrFilled(true)
                    MetabolismResultStore.pendingLabMetrics = null
                }
                // 保存接口已返回风险结果时直接使用
                val saved = response.data
                // The save response counts as a result only if it carries risk or riskLevelCopy;
                // otherwise a second fetch is needed.
                val fromSave = saved?.takeIf {
                    it.risk != null || it.riskLevelCopy != null
                }
                if (fromSave != null) {
                    hideLoading()
                    MetabolismResultStore.setAssessmentResult(toAssessmentResponse(fromSave))
                    refreshCountdownAfterAssessment()
                    onComplete()
                } else {
                    // 成功后二次拉取最新风险评估
                    loadHealthRiskResult(onComplete)
                }
            } else {
                isSubmitting = false
                hideLoading()
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.metabolism_questionnaire_submit_failed)
                )
            }
        }
    }

    private fun loadHealthRiskResult(onComplete: () -> Unit) {
        // The loading indicator shown by the submit call is hidden here on both outcomes.
        val liveData = mViewModel.fetchHealthRisk(proxyUserId)
        liveData.observe(this) { response ->
            liveData.removeObservers(this)
            hideLoading()
            if (response?.isSuccess == true && response.data != null) {
                // The fetched data is converted with its own toAssessmentResponse, not the helper
                // below that converts save data.
                MetabolismResultStore.setAssessmentResult(response.data.toAssessmentResponse())
                refreshCountdownAfterAssessment()
                onComplete()
            } else {
                isSubmitting = false
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.metabolism_questionnaire_submit_failed)
                )
            }
        }
    }

    /**
     * 本人评估后清除倒计时缓存并重新拉取；代填时跳过。
     */
    private fun refreshCountdownAfterAssessment() {
        if (!proxyUserId.isNullOrBlank()) return
        CountdownTimesCacheManager.clear()
        // The empty observer subscribes to the request with this activity's lifecycle; its result
        // is not used here.
        mViewModel.fetchCountdownTimes().observe(this) { }
    }

    /**
     * exists is forced to true, primarySource defaults to "questionnaire", and questionnaireScore
     * falls back to score when absent.
     */
    private fun toAssessmentResponse(src: QuestionnaireAnswersSaveData): MetabolicAssessmentResponse {
        return MetabolicAssessmentResponse(
            exists = true,
            assessmentId = src.assessmentId,
            primarySource = src.primarySource ?: "questionnaire",
            risk = src.risk,
            level = src.level,
            scheme = src.scheme,
            score = src.score,
            questionnaireScore = src.questionnaireScore ?: src.score,
            homaIR = src.homaIR,
            createdAt = src.createdAt,
            nextAssessAt = src.nextAssessAt,
            canAssess = src.canAssess,
            comparison = src.comparison,
            riskLevelCopy = src.riskLevelCopy,
            isNewUser = src.isNewUser,
        )
    }

    override fun onDestroy() {
        // The two view modes never start a questionnaire, so leaving them is not reported.
        if (
            !assessmentCompleted &&
            !isMineViewResult() &&
            !isHistoryViewResult()
        ) {
            UmengEventTracker.track(
                "event_54",
                "entrance" to resolveMetabolicEntrance()
            )
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_FROM_RECIPE = "extra_from_recipe"
        const val EXTRA_FROM_FAMILY_ADD = "extra_from_family_add"
        const val EXTRA_MINE_EDIT = "extra_mine_edit"
        const val EXTRA_MINE_VIEW_RESULT = "extra_mine_view_result"
        const val EXTRA_HISTORY_VIEW_RESULT = "extra_history_view_result"
        const val EXTRA_ONBOARDING_START_LAYOUT = "extra_onboarding_start_layout"
        const val EXTRA_MEMBERS_JSON = "extra_lab_metric_members_json"
        const val EXTRA_HAS_METABOLIC_HISTORY = "extra_has_metabolic_history"
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        /** 代填的目标用户 id */
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
        const val EXTRA_RETURN_TO_ARCHIVE_MANAGE = "extra_return_to_archive_manage"
        const val EXTRA_RETURN_TO_ARCHIVE_PAGE = "extra_return_to_archive_page"
        const val EXTRA_FAMILY_MEMBER_NAME = "extra_family_member_name"
        const val EXTRA_FAMILY_MEMBER_HAS_PHONE = "extra_family_member_has_phone"

        /**
         * Lowercases and strips slashes and hyphens, then checks for "mg". Example: "MG/DL"
         * becomes "mgdl" and gives "mg/dL"; null becomes empty and gives "mmol/L".
         */
        fun normalizeGlucoseUnit(raw: String?): String {
            val normalized = raw?.lowercase()?.replace("/", "")?.replace("-", "").orEmpty()
            return if (normalized.contains("mg")) "mg/dL" else "mmol/L"
        }

        /**
         * Example: "pmol/L" becomes "pmoll" and gives "pmolL"; anything without "pmol", including
         * null, gives "uiuMl".
         */
        fun normalizeInsulinUnit(raw: String?): String {
            val normalized = raw?.lowercase()?.replace("/", "")?.replace("-", "").orEmpty()
            return if (normalized.contains("pmol")) "pmolL" else "uiuMl"
        }
    }
}
