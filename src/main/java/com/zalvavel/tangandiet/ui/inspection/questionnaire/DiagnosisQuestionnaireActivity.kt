/*
 * Runs a two-phase diagnosis questionnaire, physique then feature, for one session. Each step's
 * questions come from the view model and are shown in a list, and the chosen answers are sent with
 * the request for the next step. The observer in loadStep decides whether to bind new questions,
 * skip ahead or end the phase. onPhaseCompleted then either restarts at step 1 in the feature
 * phase or generates the report. The isLoadingStep flag is shared by step loading and report
 * generation, so only one request runs at a time.
 */
package com.zalvavel.tangandiet.ui.inspection.questionnaire

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityDiagnosisQuestionnaireBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireData
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore

/**
 * AI 诊断问卷（体质 / 特征）。
 */
class DiagnosisQuestionnaireActivity : BaseActivity<ActivityDiagnosisQuestionnaireBinding>(
    ActivityDiagnosisQuestionnaireBinding::inflate,
) {
    private val mViewModel: DiagnosisQuestionnaireViewModel by viewModels()
    /**
     * The lambda handed to the adapter refreshes the bottom button label whenever the adapter
     * invokes it.
     */
    private val questionAdapter = DiagnosisPhysiqueAdapter { updateBottomButtonText() }

    /**
     * lateinit because initData may finish before any use; onDestroy checks isInitialized before
     * reading it.
     */
    private lateinit var sessionId: String
    private var phase: String = PHASE_PHYSIQUE
    /**
     * One-based step number, overwritten by the step the server reports.
     */
    private var currentStep: Int = 1
    private var isLoadingStep: Boolean = false
    /**
     * Set just before leaving for a result screen; while false, onDestroy tracks an exit event.
     */
    private var questionnaireFlowFinished: Boolean = false

    /**
     * Only the value "recipe" changes the exit path; every other value leads to the constitution
     * report.
     */
    private var inspectionMode: String = "report"

    override fun initData() {
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID).orEmpty()
        phase = intent.getStringExtra(EXTRA_PHASE) ?: PHASE_PHYSIQUE
        inspectionMode = intent.getStringExtra("extra_inspection_mode")
            ?: "report"
        // Runs before the session check so the view model has the proxy id even on an early
        // finish.
        mViewModel.proxyUserId = getProxyUserId()
        // A blank session ends the screen with a toast before the list is set up or any request is
        // made.
        if (sessionId.isBlank()) {
            Toaster.showShort(getString(R.string.diagnosis_session_missing))
            finish()
            return
        }
        mBinding.rvQuestions.layoutManager = LinearLayoutManager(this)
        mBinding.rvQuestions.adapter = questionAdapter
        applyPhaseUi()
        loadStep()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnNext.setOnClickListener { onNextClicked() }
    }

    private fun applyPhaseUi() {
        if (phase == PHASE_FEATURE) {
            mBinding.clTitle.tvBarTitle.setText(R.string.diagnosis_feature_title)
            mBinding.tvTip.setText(R.string.diagnosis_feature_tip)
        } else {
            mBinding.clTitle.tvBarTitle.setText(R.string.diagnosis_physique_title)
            mBinding.tvTip.setText(R.string.diagnosis_physique_tip)
        }
        questionAdapter.phase = phase
        updateBottomButtonText()
    }

    /**
     * Both labels submit the same way; an empty selection simply sends no answers.
     */
    private fun updateBottomButtonText() {
        mBinding.btnNext.setText(
            if (questionAdapter.hasSelection()) R.string.inspection_next_step else R.string.diagnosis_none_of_above
        )
    }

    /**
     * currentStep is not advanced here, only in the observer. Example: on step 2 a tap requests
     * step 3 with the selected questions.
     */
    private fun onNextClicked() {
        if (isLoadingStep) return
        val answers = questionAdapter.selectedYesQuestions()
        loadStep(step = currentStep + 1, lastAnswerQuestions = answers)
    }

    /**
     * The default arguments reload the current step with no answers, which is how initData starts
     * the first step.
     */
    private fun loadStep(step: Int = currentStep, lastAnswerQuestions: List<String> = emptyList()) {
        if (isLoadingStep) return
        isLoadingStep = true
        showLoading()
        // Each call observes a fresh LiveData tied to this activity's lifecycle.
        mViewModel.fetchStep(phase, sessionId, step, lastAnswerQuestions).observe(this) { resp ->
            hideLoading()
            isLoadingStep = false
            // A null response only clears the loading state, so the user can tap again.
            if (resp == null) return@observe
            if (!resp.isSuccess) {
                // A 502 transport code during the physique phase is treated as that phase being
                // done, moving on to the feature phase.
                if (shouldSkipPhysiqueOn502(resp.code)) {
                    onPhaseCompleted()
                    return@observe
                }
                Toaster.showShort(resp.message?.takeIf { it.isNotBlank() } ?: "加载失败，请重试")
                return@observe
            }
            val data = resp.data
            val result = data?.result
            val payload = result?.data
            // A missing result code becomes 0 and counts as success, like BUSINESS_OK. Other codes
            // return silently unless they trigger the physique 502 skip.
            val bizCode = result?.code ?: 0
            if (bizCode != 0 && bizCode != BUSINESS_OK) {
                if (shouldSkipPhysiqueOn502(bizCode)) onPhaseCompleted()
                return@observe
            }
            // The server's step wins over the requested one. Example: request 3, server answers 4,
            // so the next tap requests 5.
            currentStep = data?.step ?: step
            if (isPhaseCompleted(data, payload)) {
                onPhaseCompleted()
                return@observe
            }
            bindPayload(payload)
        }
    }

    private fun shouldSkipPhysiqueOn502(bizCode: Int): Boolean =
        phase == PHASE_PHYSIQUE && bizCode == 502

    /**
     * The feature phase ends when the server flags it completed. Either phase also ends when the
     * payload is missing or yields no question text.
     */
    private fun isPhaseCompleted(
        data: DiagnosisQuestionnaireData?,
        payload: com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnairePayload?,
    ): Boolean {
        if (phase == PHASE_FEATURE && data?.completed == true) return true
        return payload == null || resolveQuestions(payload).isEmpty()
    }

    private fun bindPayload(payload: com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnairePayload?) {
        if (payload == null) return
        questionAdapter.submitList(resolveQuestions(payload))
        updateBottomButtonText()
        mBinding.rvQuestions.scrollToPosition(0)
    }

    /**
     * Question strings are preferred; otherwise option names are used and blank or null names are
     * dropped.
     */
    private fun resolveQuestions(
        payload: com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnairePayload,
    ): List<String> {
        if (payload.questions.isNotEmpty()) return payload.questions
        return payload.options.mapNotNull { it.name?.takeIf { name -> name.isNotBlank() } }
    }

    private fun onPhaseCompleted() {
        if (phase == PHASE_PHYSIQUE) {
            phase = PHASE_FEATURE
            currentStep = 1
            applyPhaseUi()
            // isLoadingStep was already cleared by the calling observer, so this reload is not
            // blocked by the guard.
            loadStep(step = 1, lastAnswerQuestions = emptyList())
            return
        }
        if (isAiCheckupEntry()) {
            generateReportAndFinish()
            return
        }
        generateReportThenRecipe()
    }

    /**
     * True for anything except "recipe", including the default "report".
     */
    private fun isAiCheckupEntry(): Boolean =
        inspectionMode != "recipe"

    private fun generateRecipeAndShowResult() {
        questionnaireFlowFinished = true
        startActivity(
            RecipeGeneratingActivity.createIntent(
                this,
                false,
            )
        )
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The report is stored only when it succeeds. Inspection is marked completed and the recipe
     * screen opens even when generation fails.
     */
    private fun generateReportThenRecipe() {
        if (isLoadingStep) return
        isLoadingStep = true
        showLoading()
        mViewModel.generateReport(sessionId).observe(this) { resp ->
            hideLoading()
            isLoadingStep = false
            val data = resp?.data
            // A null, 0 or BUSINESS_OK business code counts as success.
            if (resp != null && resp.isSuccess && data != null && data.result?.code.let { code ->
                    code == null || code == 0 || code == BUSINESS_OK
                }
            ) {
                val report = data.toUiPayload(sessionId)
                // The store key prefers the session id resolved from the report and falls back to
                // the current one.
                val sid = report.resolvedSessionId() ?: sessionId
                DiagnosisReportStore.update(sid, report)
            }
            AppSessionManager.markInspectionCompleted()
            generateRecipeAndShowResult()
        }
    }

    /**
     * On any failure this shows a toast and stays on the screen. Only success stores the report,
     * clears the countdown cache and opens the report.
     */
    private fun generateReportAndFinish() {
        if (isLoadingStep) return
        isLoadingStep = true
        showLoading()
        mViewModel.generateReport(sessionId).observe(this) { resp ->
            hideLoading()
            isLoadingStep = false
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                Toaster.showShort(resp?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.diagnosis_report_failed))
                return@observe
            }
            val bizCode = data.result?.code
            if (bizCode != null && bizCode != 0 && bizCode != BUSINESS_OK) {
                Toaster.showShort(getString(R.string.diagnosis_report_failed))
                return@observe
            }
            val report = data.toUiPayload(sessionId)
            val sid = report.resolvedSessionId() ?: sessionId
            DiagnosisReportStore.update(sid, report)
            CountdownTimesCacheManager.clear()
            openConstitutionReport()
        }
    }

    private fun openConstitutionReport() {
        questionnaireFlowFinished = true
        // The navigate-recipe-home flag and the proxy id are forwarded from this activity's own
        // intent.
        startActivity(
            ConstitutionReportActivity.createIntent(
                this,
                intent.getBooleanExtra(
                    "extra_navigate_recipe_home",
                    false,
                ),
                getProxyUserId(),
            ),
        )
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // The event is skipped when the flow reached a result screen or when no usable session was
        // given.
        if (!questionnaireFlowFinished && ::sessionId.isInitialized && sessionId.isNotBlank()) {
            UmengEventTracker.track(
                "event_55",
                "entrance" to "舌面诊问卷",
            )
        }
        super.onDestroy()
    }

    /**
     * A value that is blank after trimming becomes null.
     */
    private fun getProxyUserId(): String? =
        intent.getStringExtra("extra_proxy_user_id")?.trim()?.takeIf { it.isNotBlank() }

    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_PHASE = "phase"
        /**
         * Business success code, accepted alongside 0.
         */
        private const val BUSINESS_OK = 20000

        const val PHASE_PHYSIQUE = "physique"
        const val PHASE_FEATURE = "feature"

        /**
         * The extras written here are the keys initData reads. The navigate flag is only written
         * when true, and a user id that is blank after trimming is omitted, so getProxyUserId sees
         * null.
         */
        fun createIntent(
            context: Context,
            sessionId: String,
            phase: String = PHASE_PHYSIQUE,
            mode: String = "report",
            navigateRecipeHome: Boolean = false,
            userId: String? = null,
        ): Intent = Intent(context, DiagnosisQuestionnaireActivity::class.java).apply {
            putExtra(EXTRA_SESSION_ID, sessionId)
            putExtra(EXTRA_PHASE, phase)
            putExtra("extra_inspection_mode", mode)
            if (navigateRecipeHome) {
                putExtra("extra_navigate_recipe_home", true)
            }
            userId?.trim()?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_proxy_user_id", it)
            }
        }
    }
}
