/*
 * Renders the constitution analysis screen: score text and level, a gradient score bar with a
 * positioned thumb, type and description, feature tag chips and one card per health risk. initData
 * uses the stored report's analysis when present. Only when no report exists at all does it fall
 * back to a fixed bar position, ten feature strings and three sample risks. bindFeatures and
 * bindRisks clear their containers before adding views, and applyRiskStyle picks the icon and
 * colours from the level text. The companion maps a raw score onto the bar's 0 to 1 range when the
 * report gives no explicit progress.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentConstitutionAnalysisBinding
import com.zalvavel.tangandiet.databinding.ItemConstitutionRiskBinding
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportAnalysis
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportRisk
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore

class ConstitutionAnalysisFragment :
    BaseFragment<FragmentConstitutionAnalysisBinding>(FragmentConstitutionAnalysisBinding::inflate) {

    /**
     * If a report exists without an analysis, nothing is bound and the layout's own content
     * remains.
     */
    override fun initData() {
        val analysis = DiagnosisReportStore.report?.analysis
        if (analysis != null) {
            bindAnalysis(analysis)
        } else if (DiagnosisReportStore.report == null) {
            bindDefaults()
        }
    }

    override fun initListener() {
    }

    private fun bindAnalysis(analysis: DiagnosisReportAnalysis) {
        // A null score shows as empty text, because the safe call yields null and orEmpty turns it
        // into an empty string.
        mBinding.tvScoreValue.text = analysis.score?.toString().orEmpty()
        mBinding.tvScoreLevel.text = analysis.scoreLevel.orEmpty()
        // An explicit scoreProgress wins; otherwise the score is mapped, so a score of 70 places
        // the thumb at 0.5.
        setupProgressBar(
            scoreBarRoot = mBinding.layoutScoreBar.root,
            progress = analysis.scoreProgress ?: mapScoreProgress(analysis.score)
        )
        mBinding.tvConstitutionType.text = analysis.constitutionType.orEmpty()
        mBinding.tvConstitutionDesc.text = analysis.constitutionDesc.orEmpty()
        bindFeatures(analysis.features)
        bindRisks(analysis.risks)
    }

    private fun bindDefaults() {
        // Default mode sets only the bar, features and risks; score and type text keep their
        // layout values.
        setupProgressBar(mBinding.layoutScoreBar.root, SCORE_PROGRESS)
        bindFeatures(
            listOf(
                getString(R.string.constitution_feature_1),
                getString(R.string.constitution_feature_2),
                getString(R.string.constitution_feature_3),
                getString(R.string.constitution_feature_4),
                getString(R.string.constitution_feature_5),
                getString(R.string.constitution_feature_6),
                getString(R.string.constitution_feature_7),
                getString(R.string.constitution_feature_8),
                getString(R.string.constitution_feature_9),
                getString(R.string.constitution_feature_10)
            )
        )
        bindRisks(
            listOf(
                DiagnosisReportRisk(
                    level = getString(R.string.constitution_risk_high),
                    name = getString(R.string.constitution_risk_hyperlipidemia),
                    desc = getString(R.string.constitution_risk_hyperlipidemia_desc)
                ),
                DiagnosisReportRisk(
                    level = getString(R.string.constitution_risk_medium),
                    name = getString(R.string.constitution_risk_osteoporosis),
                    desc = getString(R.string.constitution_risk_osteoporosis_desc)
                ),
                DiagnosisReportRisk(
                    level = getString(R.string.constitution_risk_low),
                    name = getString(R.string.constitution_risk_osteoporosis),
                    desc = getString(R.string.constitution_risk_osteoporosis_desc)
                )
            )
        )
    }

    private fun bindFeatures(features: List<String>) {
        // Clearing first keeps chips from piling up if initData runs again on the same view.
        mBinding.layoutFeatures.removeAllViews()
        val density = resources.displayMetrics.density
        // Blank strings are skipped, so no empty chip is drawn.
        features.filter { it.isNotBlank() }.forEach { feature ->
            val textView = TextView(requireContext()).apply {
                setBackgroundResource(R.drawable.bg_constitution_feature_tag)
                setTextColor(ContextCompat.getColor(context, R.color.questionnaire_primary))
                textSize = 14f
                text = feature
                // dp values are scaled by screen density: at density 3.0 this gives 48px left and
                // right, and 24px top and bottom.
                val horizontalPadding = (16f * density).toInt()
                val verticalPadding = (8f * density).toInt()
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
            val params = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val margin = (8f * density).toInt()
                // Only end and bottom margins are set, so chips in a wrapping row are spaced apart
                // without an indent before the first one.
                setMargins(0, 0, margin, margin)
            }
            mBinding.layoutFeatures.addView(textView, params)
        }
    }

    private fun bindRisks(risks: List<DiagnosisReportRisk>) {
        mBinding.layoutRisks.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // Each card is inflated with attachToRoot false, so its layout params come from
        // layoutRisks, and is then added explicitly.
        risks.forEach { risk ->
            val riskBinding = ItemConstitutionRiskBinding.inflate(
                inflater,
                mBinding.layoutRisks,
                false
            )
            val level = risk.level.orEmpty()
            riskBinding.tvRiskLevel.text = level
            riskBinding.tvRiskName.text = risk.name.orEmpty()
            riskBinding.tvRiskDesc.text = risk.desc.orEmpty()
            // Styling reads the same level string as the text, so a risk with no level gets the
            // low style.
            applyRiskStyle(riskBinding, level)
            mBinding.layoutRisks.addView(riskBinding.root)
        }
    }

    private fun applyRiskStyle(binding: ItemConstitutionRiskBinding, level: String) {
        // Matching is by substring and in this order: a level containing 高 is styled high even if
        // it also contains 中, and anything else, including empty text, falls to low.
        val (iconRes, bgRes, colorRes) = when {
            level.contains("高") -> Triple(
                R.drawable.ic_constitution_risk_high,
                R.drawable.bg_constitution_risk_icon_high,
                R.color.constitution_risk_red
            )
            level.contains("中") -> Triple(
                R.drawable.ic_constitution_risk_medium,
                R.drawable.bg_constitution_risk_icon_medium,
                R.color.constitution_risk_medium
            )
            else -> Triple(
                R.drawable.ic_constitution_risk_low,
                R.drawable.bg_constitution_risk_icon_low,
                R.color.constitution_risk_low
            )
        }
        binding.flRiskIcon.setBackgroundResource(bgRes)
        binding.ivRiskIcon.setImageResource(iconRes)
        binding.tvRiskLevel.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun setupProgressBar(scoreBarRoot: ConstraintLayout, progress: Float) {
        // Both views are looked up by id inside the included bar layout; both must exist there.
        val barBg = scoreBarRoot.findViewById<View>(R.id.view_bar)
        val thumb = scoreBarRoot.findViewById<View>(R.id.view_thumb)
        barBg.background = createScoreGradient()
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints, so applying the set changes only the thumb's
        // bias.
        constraintSet.clone(scoreBarRoot)
        // A bias of 0 puts the thumb at its start constraint and 1 at its end; progress is clamped
        // to that range first.
        constraintSet.setHorizontalBias(R.id.view_thumb, progress.coerceIn(0f, 1f))
        constraintSet.applyTo(scoreBarRoot)
        thumb.requestLayout()
    }

    private fun createScoreGradient(): GradientDrawable {
        // The colour stops run from red to green, left to right.
        val colors = intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.constitution_score_red),
            ContextCompat.getColor(requireContext(), R.color.constitution_score_yellow),
            ContextCompat.getColor(requireContext(), R.color.constitution_score_lime),
            ContextCompat.getColor(requireContext(), R.color.constitution_score_green)
        )
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            // The corner radius is 40dp converted to pixels.
            cornerRadius = 40f * resources.displayMetrics.density
        }
    }

    companion object {
        /**
         * Fixed bar position used only when no report exists.
         */
        private const val SCORE_PROGRESS = 0.66f
        private const val SCORE_MIN = 40
        private const val SCORE_MAX = 100

        /**
         * Linear map from scores 40 to 100 onto 0 to 1: 70 gives 30/60 = 0.5, scores below 40
         * clamp to 0, scores above 100 clamp to 1, and null gives 0.
         */
        private fun mapScoreProgress(score: Int?): Float {
            if (score == null) return 0f
            return ((score - SCORE_MIN).toFloat() / (SCORE_MAX - SCORE_MIN)).coerceIn(0f, 1f)
        }
    }
}
