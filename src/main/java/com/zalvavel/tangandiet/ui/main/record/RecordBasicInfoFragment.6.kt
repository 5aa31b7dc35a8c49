package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.view.View
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    private var hasLatestConstitutionReport: Boolean = false
    private var isLoadingLatestReport: Boolean = false
    private var latestReportId: String? = null

    private fun openHomaIrEntry() {
        // The cached countdown is only used for the user's own account; a proxy user always reads
        // the view model's values.
        val ct: CountdownTimesData? = if (mViewModel.proxyUserId == null) {
            CountdownTimesCacheManager.load() ?: mViewModel.countdownTimes
        } else {
            mViewModel.countdownTimes
        }
        // A missing countdown counts as 0, so the result view is not requested.
        val updateDays: Int = ct?.metabolicQuestionnaireUpdateDays ?: 0

        val members = (parentFragment as? RecordFragment)?.labMetricSwitcherMembers()
            ?: emptyList()

        val intent = Intent(requireContext(), MetabolismActivity::class.java)
        if (updateDays > 0) {
            intent.putExtra("extra_mine_view_result", true)
        }
        val proxyUserId = mViewModel.proxyUserId
        if (proxyUserId != null) {
            intent.putExtra("extra_proxy_user_id", proxyUserId)
        }
        // The member list is only passed when there is more than one member to switch between.
        if (members.size > 1) {
            intent.putExtra("extra_lab_metric_members_json", Gson().toJson(members))
        }
        intent.putExtra("extra_entry_source", "档案页-基础信息")
        startActivity(intent)
    }

    /**
     * Known risk keys are matched case-insensitively after trimming. Any other key, null included,
     * falls back to searching the level text, and defaults to "normal".
     */
    private fun normalizeHomaRiskKey(homaIrRisk: String?, homaIrRiskLevel: String?): String {
        val key = homaIrRisk?.trim()?.lowercase(Locale.ROOT)
        when (key) {
            "high", "severe", "重度" -> return "high"
            "medium", "moderate", "elevated", "mid", "中度" -> return "elevated"
            "normal", "light", "low", "轻度" -> return "normal"
        }
        // Unknown risk key: fall back to the level text
        val t = homaIrRiskLevel.orEmpty()
        return when {
            "重度" in t -> "high"
            "中度" in t -> "elevated"
            else -> "normal"
        }
    }

    private fun formatHomaAssessedAt(assessedAt: String?): String? {
        // Null or blank input gives null.
        val raw = assessedAt?.takeIf { it.isNotBlank() } ?: return null
        // An offset timestamp is shifted to the device zone. Without an offset, the first 16
        // characters are parsed as a local time. If both fail, that raw prefix is shown with 'T'
        // replaced by a space.
        return runCatching { OffsetDateTime.parse(raw).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
            .recoverCatching { LocalDateTime.parse(raw.take(16)) }
            .getOrNull()
            ?.format(HOMA_ASSESSED_AT_FORMATTER)
            ?: raw.take(16).replace('T', ' ')
    }

    private fun setupAiConstitutionCard() {
        updateAiConstitutionVisibility()
        // The card starts empty until the latest report arrives.
        bindEmptyConstitutionReport()

        aiConstitutionBinding.layoutAiHeaderHistory.doOnClick(1000) {
            startActivity(
                ConstitutionReportListActivity.createIntent(
                    requireContext(),
                    mViewModel.proxyUserId,
                ),
            )
        }

        aiConstitutionBinding.btnAiAction.doOnClick(1000) {
            openAiConstitutionAction()
        }

        aiConstitutionBinding.ivAiHintInfo.setOnClickListener {
            showBubbleTip(aiConstitutionBinding.ivAiHintInfo, R.string.record_ai_constitution_reassess_tip)
        }
    }

    private fun updateAiConstitutionVisibility() {
        aiConstitutionBinding.root.visibility =
            if (AppSessionManager.isSensitiveModulesEnabled) View.VISIBLE else View.GONE
    }

    private fun loadLatestConstitutionReport() {
        // Skips the request when the card is hidden, or when one is already pending, so only one
        // observer is attached per load.
        if (!AppSessionManager.isSensitiveModulesEnabled || isLoadingLatestReport) return
        isLoadingLatestReport = true
        val requestedProxyUserId = mViewModel.proxyUserId
        mViewModel.getLatestDiagnosisReport().observe(viewLifecycleOwner) { response ->
            isLoadingLatestReport = false
            // Drops the response if the view is gone or the proxy user changed while it was
            // loading, so one user's report never lands on another's card.
            if (!isAdded || view == null || mViewModel.proxyUserId != requestedProxyUserId) return@observe
            val detail = response?.data
            if (response?.isSuccess == true && detail != null && hasReportContent(detail)) {
                bindLatestConstitutionReport(detail)
            } else {
                bindEmptyConstitutionReport()
            }
        }
    }

    /**
     * A detail with neither report nor raw data is treated as no report.
     */
    private fun hasReportContent(detail: DiagnosisHistoryDetailData): Boolean {
        return detail.report != null || detail.raw != null
    }

    private fun bindLatestConstitutionReport(detail: DiagnosisHistoryDetailData) {
        hasLatestConstitutionReport = true
        // A blank or missing id is stored under the key "latest".
        latestReportId = detail.id?.takeIf { it.isNotBlank() } ?: "latest"
        val dateText = formatConstitutionDate(detail.createdAt)
        val headerTime = formatConstitutionHeaderTime(detail.createdAt)
        val payload = detail.toReportPayload().copy(createdAtText = dateText)
        DiagnosisReportStore.update(latestReportId, payload)

        aiConstitutionBinding.layoutAiEmpty.visibility = View.GONE
        aiConstitutionBinding.layoutAiResult.visibility = View.VISIBLE
        aiConstitutionBinding.layoutAiHeaderHistory.visibility =
            if (headerTime.isNullOrBlank()) View.GONE else View.VISIBLE
        aiConstitutionBinding.tvAiHeaderMeta.text = headerTime.orEmpty()

        val analysis = payload.analysis
        val report = detail.report
        // Order is the payload analysis, then the report, then the raw data. A 72.5 score rounds
        // to 73.
        val score = analysis?.score
            ?: report?.constitution?.healthScore?.roundToInt()
            ?: detail.raw?.healthAnalysis?.healthScore?.roundToInt()
        // Only the last fallback is made non-null, so an all-missing level shows as an empty
        // string.
        val scoreLevel = analysis?.scoreLevel
            ?: report?.constitution?.healthLevel
            ?: detail.raw?.healthAnalysis?.healthLevel
            .orEmpty()

        aiConstitutionBinding.tvAiScoreValue.text = score?.toString().orEmpty()
        aiConstitutionBinding.tvAiScoreLevel.text = scoreLevel
        // When the analysis gives no progress, it is derived from the score.
        setupAiConstitutionScoreBar(analysis?.scoreProgress ?: mapConstitutionScoreProgress(score))
        aiConstitutionBinding.tvAiConstitutionType.text =
            analysis?.constitutionType?.takeIf { it.isNotBlank() }
                ?: ConstitutionReportHistoryItem.formatPhysiqueName(
                    report?.constitution?.physiqueName ?: detail.raw?.healthAnalysis?.physiqueName,
                )
                .orEmpty()
        aiConstitutionBinding.tvAiConstitutionDesc.text =
            analysis?.constitutionDesc
                ?: report?.constitution?.healthTip
                ?: detail.raw?.healthAnalysis?.healthTip
                .orEmpty()
        updateAiConstitutionFooter()
    }

    private fun bindEmptyConstitutionReport() {
        hasLatestConstitutionReport = false
        latestReportId = null
        aiConstitutionBinding.layoutAiEmpty.visibility = View.VISIBLE
        aiConstitutionBinding.layoutAiResult.visibility = View.GONE
        aiConstitutionBinding.layoutAiHeaderHistory.visibility = View.GONE
        updateAiConstitutionFooter()
    }

    private fun updateAiConstitutionFooter() {
        // Nothing is bound while the card is hidden.
        if (aiConstitutionBinding.root.visibility != View.VISIBLE) return

        val countdownTimes = mViewModel.countdownTimes
        val reassessDays = countdownTimes?.tongueFaceDiagnosisReassessmentDays

        // Without a report, the footer asks for a first assessment with the primary button.
        if (!hasLatestConstitutionReport) {
            aiConstitutionBinding.tvAiHintPrefix.setText(R.string.record_ai_constitution_not_assessed)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.n_13_802D3130)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.GONE
            aiConstitutionBinding.ivAiHintInfo.visibility = View.GONE
            bindAiConstitutionActionButton(primary = true)
            return
        }

        // A positive day count shows the countdown with a secondary button. Null, zero or negative
        // means reassessment is due today.
        if (reassessDays != null && reassessDays > 0) {
            aiConstitutionBinding.tvAiHintPrefix.text =
                getString(R.string.record_homa_hint_days, reassessDays)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.VISIBLE
            aiConstitutionBinding.tvAiHintSuffix.setText(R.string.record_homa_hint_reassess)
            aiConstitutionBinding.ivAiHintInfo.visibility = View.VISIBLE
            bindAiConstitutionActionButton(primary = false)
        } else {
            aiConstitutionBinding.tvAiHintPrefix.setText(R.string.record_homa_hint_today)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.VISIBLE
            aiConstitutionBinding.tvAiHintSuffix.setText(R.string.record_homa_hint_reassess)
            aiConstitutionBinding.ivAiHintInfo.visibility = View.VISIBLE
            bindAiConstitutionActionButton(primary = true)
        }
    }

    companion object {
        private val HOMA_ASSESSED_AT_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
    }
}
