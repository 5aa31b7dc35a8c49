package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import com.dylanc.longan.topActivity
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordWeightPredictionBinding
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ManualRecordWeightDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValueBinder
import com.zalvavel.tangandiet.ui.main.record.lab.toLabMetricRecord
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    companion object {
        private val CONSTITUTION_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd", Locale.CHINA)
        private val CONSTITUTION_HEADER_TIME_FORMATTER = DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
    }

    private val labMetricLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            refreshBodyUpdateTime()
        }
    }

    private var tipPopup: PopupWindow? = null
    private var currentWeightKg: Float? = null
    private var heightCm: Float? = null
    private var latestReportId: String? = null
    private var hasLatestConstitutionReport = false
    private var predictionCycleNumber: Int? = null

    private fun bindAiConstitutionActionButton(primary: Boolean) {
        if (primary) {
            getAiConstitutionBinding().btnAiAction.setBackgroundResource(R.drawable.bg_record_homa_btn_primary)
            getAiConstitutionBinding().btnAiAction.setText(R.string.record_homa_btn_assess_now)
            getAiConstitutionBinding().btnAiAction.setTextAppearance(requireContext(), R.style.b_12_FFFFFFFF)
        } else {
            getAiConstitutionBinding().btnAiAction.setBackgroundResource(R.drawable.bg_record_homa_btn_outline)
            getAiConstitutionBinding().btnAiAction.setText(R.string.record_ai_constitution_btn_view_detail)
            getAiConstitutionBinding().btnAiAction.setTextAppearance(requireContext(), R.style.b_12_2D3130)
        }
    }

    private fun openAiConstitutionAction() {
        // If countdownTimes has not loaded, reassessmentDays is null and a new assessment is
        // started.
        val reassessmentDays = getMViewModel().countdownTimes?.tongueFaceDiagnosisReassessmentDays
        // While the latest report is still valid, show it instead of starting a new assessment
        if (hasLatestConstitutionReport && reassessmentDays != null && reassessmentDays > 0) {
            openAiConstitutionDetail()
            return
        }
        startActivity(
            InspectionActivity.createIntent(
                requireContext(),
                proxyUserId = getMViewModel().proxyUserId
            )
        )
    }

    private fun openAiConstitutionDetail() {
        // A null or blank id falls back to the "latest" key, so the report screen always gets a
        // non-empty id.
        val reportId = latestReportId
            ?.takeIf { it.isNotBlank() && it != "latest" }
            ?: "latest"
        startActivity(
            ConstitutionReportActivity.createIntent(requireContext(), reportId, getMViewModel().proxyUserId)
        )
    }

    private fun setupAiConstitutionScoreBar(progress: Float) {
        val root: ConstraintLayout = getAiConstitutionBinding().layoutAiScoreBar.root
        val bar = root.findViewById<View>(R.id.view_bar)
        val thumb = root.findViewById<View>(R.id.view_thumb)
        bar.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.constitution_score_red),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_yellow),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_lime),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_green)
            )
        ).apply {
            // 40dp corners give the bar fully rounded ends.
            cornerRadius = resources.displayMetrics.density * 40f
        }
        ConstraintSet().apply {
            // Cloning first copies the layout's current constraints, so applyTo changes only the
            // thumb bias and keeps every other constraint.
            clone(root)
            setHorizontalBias(R.id.view_thumb, progress.coerceIn(0f, 1f))
            applyTo(root)
        }
        thumb.requestLayout()
    }

    private fun formatConstitutionDate(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(CONSTITUTION_DATE_FORMATTER)
        } catch (e: Exception) {
            // If parsing fails, the first 10 characters are used as they are. A value starting
            // yyyy-MM-dd becomes yyyy.MM.dd with no time zone conversion.
            createdAt.take(10).replace('-', '.')
        }
    }

    private fun formatConstitutionHeaderTime(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(CONSTITUTION_HEADER_TIME_FORMATTER)
        } catch (e: Exception) {
            // If parsing fails, the raw text is cut to 16 characters. Unlike the parsed path, this
            // keeps the year and does not convert the time zone.
            createdAt.take(16).replace('T', ' ')
        }
    }

    // Scores from 40 to 100 map onto the 0..1 range of the score bar
    private fun mapConstitutionScoreProgress(score: Int?): Float {
        if (score == null) return 0f
        // Worked example: a score of 70 gives (70 - 40) / 60 = 0.5, the middle of the bar. Scores
        // under 40 clamp to 0, scores over 100 clamp to 1, and null also gives 0.
        return ((score - 40) / 60f).coerceIn(0f, 1f)
    }

    private fun applyWeight(weightKg: Float) {
        // The weight is cached for BMI recomputation and persisted before the display updates.
        currentWeightKg = weightKg
        BasicQuestionnaireData.saveWeightKg(weightKg)
        updateWeightDisplay(weightKg)
    }

    private fun showBubbleTip(anchor: View, tipRes: Int) {
        showBubbleTip(anchor, getString(tipRes))
    }

    private fun showBubbleTip(anchor: View, tipText: CharSequence) {
        // Any open tip is dismissed first, so at most one bubble is shown.
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, tipText)
    }

    internal fun bindWeightPrediction(binding: LayoutRecordWeightPredictionBinding, data: WeightPrediction21d) {
        predictionCycleNumber = data.cycleNumber
        // The stage is clamped to at least 1 before formatting, so a cycle of 0 or below shows as
        // stage one. This also keeps formatStageNumber from indexing with a negative number.
        // predictionCycleNumber still keeps the raw value.
        binding.tvPredictionStage.text = getString(R.string.record_weight_prediction_stage, formatStageNumber(data.cycleNumber.coerceAtLeast(1)))
        binding.tvPredictionInitialWeight.text = formatPredictionWeight(data.initialWeightKg)
        binding.tvPredictionTargetWeight.text = formatPredictionWeight(data.targetWeightKg)
        applyWeightPredictionRoleColors(binding)
        // The layout pass and redraw are posted so they run after the new texts and backgrounds
        // are set.
        binding.root.post {
            binding.root.requestLayout()
            binding.root.invalidate()
        }
    }

    private fun applyWeightPredictionRoleColors(binding: LayoutRecordWeightPredictionBinding) {
        val roleAccentColor = getPageRoleAccentColor()
        // The card gradient runs from the role colour to a 16% blend toward white. The inner
        // content uses an 88% blend, which is almost white.
        val whiteAccentColor = ColorUtils.blendARGB(roleAccentColor, Color.WHITE, 0.16f)
        val cardCornerRadius = 16 * resources.displayMetrics.density
        binding.root.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(roleAccentColor, whiteAccentColor)
        ).apply {
            this.cornerRadius = cardCornerRadius
        }
        val pageAccentColor = ColorUtils.blendARGB(roleAccentColor, Color.WHITE, 0.88f)
        binding.layoutPredictionContent.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(pageAccentColor, Color.WHITE)
        ).apply {
            cornerRadius = 12 * resources.displayMetrics.density
        }
        binding.tvPredictionStage.setTextColor(roleAccentColor)
        binding.tvPredictionDaysValue.setTextColor(roleAccentColor)
        binding.tvPredictionDaysSuffix.setTextColor(roleAccentColor)
    }

    // Writes the stage as a Chinese numeral up to 99
    private fun formatStageNumber(stage: Int): String {
        val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        return when {
            // Only 0..99 are written as Chinese numerals, so 15 gives 十五 and 37 gives 三十七. 100 and
            // above fall back to Arabic digits. Negative input would index outside the array.
            stage < 10 -> digits[stage]
            stage == 10 -> "十"
            stage < 20 -> "十${digits[stage % 10]}"
            stage < 100 -> {
                val tens = digits[stage / 10] + "十"
                val ones = stage % 10
                if (ones == 0) tens else tens + digits[ones]
            }
            else -> stage.toString()
        }
    }

    private fun formatPredictionWeight(weightKg: Float): String {
        return String.format(Locale.CHINA, "%.2f", weightKg)
    }

    private fun openWeightRecord() {
        val topActivityInstance = topActivity
        val options = bundleOf()
        topActivityInstance.startActivity(
            Intent(topActivityInstance, WeightRecordActivity::class.java)
                .putExtras(options)
                .apply {
                    // The proxy user id is added only when one is set, so a record for the
                    // signed-in user carries no extra.
                    getMViewModel().proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
                }
        )
    }

    private fun showManualRecordWeightDialog() {
        val dialog = ManualRecordWeightDialog(
            requireContext(),
            currentWeightKg ?: BasicQuestionnaireData.weightKg.toFloat(),
            getMViewModel().proxyUserId
        ).apply {
            setOnWeightFeedback { feedback, isAchieveValue ->
                WeightRecordActivity.queueFeedback(feedback, isAchieveValue, getMViewModel().proxyUserId)
            }
            // Save order: apply and persist the weight, update the timestamp, force-refresh
            // summary and trend, then open the record screen.
            setOnSave { weightKg, measuredAt ->
                applyWeight(weightKg)
                // A blank measuredAt means the dialog gave no time, so the timestamp is reloaded
                // instead of bound.
                if (measuredAt.isNullOrBlank()) {
                    refreshBodyUpdateTime()
                } else {
                    bindBodyUpdateTime(measuredAt)
                }
                getMViewModel().fetchWeightSummary(true)
                getMViewModel().fetchWeightTrend(true)
                openWeightRecord()
            }
        }
        XPopup.Builder(requireContext())
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun showEmptyWeight() {
        // The weight text uses the waist placeholder string and hides its unit, while the body fat
        // unit stays visible.
        mBinding.tvWeightValue.setText(R.string.record_waist_value)
        mBinding.tvWeightUnit.visibility = View.GONE
        mBinding.tvBmiValue.setText(R.string.record_waist_value)
        mBinding.tvBodyFatValue.setText(R.string.record_waist_value)
        mBinding.tvBodyFatUnit.visibility = View.VISIBLE
    }

    private fun updateWeightDisplay(weightKg: Float) {
        mBinding.tvWeightValue.text = String.format(Locale.CHINA, "%.2f", weightKg)
        mBinding.tvWeightUnit.visibility = View.VISIBLE
        updateBmi(weightKg)
    }

    private fun refreshDerivedMetrics() {
        // Does nothing until a weight has been applied.
        currentWeightKg?.let(::updateBmi)
    }

    private fun updateBmi(weightKg: Float) {
        // Height comes from the cached value first, then from the questionnaire. A missing or
        // non-positive height shows the placeholder instead of dividing by zero.
        val heightMeters = resolveHeightCm()
            ?.takeIf { it > 0f }
            ?.let { it / 100f }
            ?: run {
            mBinding.tvBmiValue.setText(R.string.record_waist_value)
            return
        }
        val bmi = weightKg / (heightMeters * heightMeters)
        // Truncate to one decimal before formatting
        mBinding.tvBmiValue.text = String.format("%.1f", (bmi * 10f).toInt() / 10f)
    }

    private fun resolveHeightCm(): Float? {
        return heightCm
            ?.takeIf { it > 0f }
            ?: BasicQuestionnaireData.heightCm.toFloat().takeIf { it > 0f }
    }

    private fun formatWeight(weightKg: Float): String {
        return String.format(Locale.CHINA, "%.2f", weightKg)
    }

    private fun showEmptyWaist() {
        LabMetricValueBinder.bind(
            getLabMetricsBinding().tvWaistValue,
            getString(R.string.record_waist_value),
            getString(R.string.record_lab_unit_cm),
            true
        )
        getLabMetricsBinding().tvWaistDate.visibility = View.GONE
        LabMetricValueBinder.bind(
            getLabMetricsBinding().tvWaistRatioValue,
            getString(R.string.record_waist_ratio_value),
            "",
            true
        )
        getLabMetricsBinding().tvWaistRatioDate.visibility = View.GONE
    }

    private fun formatWaist(waistCm: Float): String {
        return String.format(Locale.CHINA, "%.1f", waistCm)
    }

    private fun openLabMetric(type: LabMetricType) {
        val latest = getMViewModel().latestHealthIndicators
        // A missing indicator set gives an empty list, and entries that fail conversion are
        // dropped.
        val records = latest?.listOf(type.apiMetric).orEmpty().mapNotNull { it.toLabMetricRecord() }
        // With no RecordFragment parent the switcher gets no members.
        val switcherMembers = (parentFragment as? RecordFragment)?.labMetricSwitcherMembers().orEmpty()
        labMetricLauncher.launch(
            LabMetricRecordActivity.createIntent(
                requireContext(),
                type,
                records,
                getMViewModel().proxyUserId,
                switcherMembers
            )
        )
    }
}
