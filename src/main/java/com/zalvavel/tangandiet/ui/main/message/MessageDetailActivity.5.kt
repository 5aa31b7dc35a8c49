package com.zalvavel.tangandiet.ui.main.message

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import kotlin.math.roundToInt

class MessageDetailActivity :
    BaseActivity<ActivityMessageDetailBinding>() {
    private var weightStageLabel: String? = null
    private fun bindCooldownMetabolicCard(detail: UserMessageDetailPayload?) {
        val level = detail?.level
        val levelText = detail?.levelText
        val lastResult = detail?.lastResult
        val resolvedVisual =
            resolveMetabolicCooldownVisual(
                level = level,
                levelText = levelText,
                lastResult = lastResult,
            )
        // 顶部背景图层：隐藏背景图，改用当前状态的渐变
        mBinding.ivTopBg.visibility = View.GONE
        mBinding.viewTopBgFade.visibility = View.GONE
        mBinding.viewCooldownWash.setBackgroundResource(resolvedVisual.washRes)
        mBinding.viewCooldownWash.visibility = View.VISIBLE
        // 用位图呈现真实仪表盘（不绘制进度条，进度由背景图本身表达）
        mBinding.ivCooldownMetabolic.setImageResource(resolvedVisual.gaugeRes)
        mBinding.layoutCooldownMetabolic.visibility = View.VISIBLE
        // 悬浮点：按图片尺寸比例放置
        mBinding.ivCooldownMetabolic.post { layoutMetabolicInfoHotspot() }
    }

    private fun layoutMetabolicInfoHotspot() {
        val iv = mBinding.ivCooldownMetabolic
        // This runs from a posted callback or a layout listener, so the activity may already be
        // closing by the time it executes.
        if (isFinishing || isDestroyed) return
        if (iv.width <= 0 || iv.height <= 0) {
            if (iv.isLaidOut && !iv.isLayoutRequested) {
                layoutMetabolicInfoHotspot()
                return
            }
            // The view has no size yet, so positioning waits for the next layout pass.
            iv.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself before the retry, so each registration fires
                        // once. If the size is still zero, the retry registers a fresh listener.
                        view.removeOnLayoutChangeListener(this)
                        layoutMetabolicInfoHotspot()
                    }
                },
            )
            return
        }

        val hotspot = mBinding.viewCooldownMetabolicInfoHotspot
        val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
        // The hotspot centre sits at fixed fractions of the image size (242.635/343 ≈ 0.707
        // across, 114.705/127.94 ≈ 0.897 down), so it follows the gauge artwork at any scale. For
        // example, a 343px-wide image puts the centre at x ≈ 242.6.
        val centerX = iv.width * 242.635f / 343f
        val centerY = iv.height * 114.704994f / 127.94f

        val lp = (hotspot.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(sizePx, sizePx)
        lp.width = sizePx
        lp.height = sizePx
        lp.gravity = Gravity.START or Gravity.TOP
        // Margins are clamped to [0, size − hotspot] so the hotspot stays inside the image. At
        // density 3 the hotspot is 108px, so with a 343px width the left margin is 242.6 − 54 →
        // 189.
        lp.leftMargin = (centerX - sizePx / 2f).roundToInt().coerceIn(0, (iv.width - sizePx).coerceAtLeast(0))
        lp.topMargin = (centerY - sizePx / 2f).roundToInt().coerceIn(0, (iv.height - sizePx).coerceAtLeast(0))
        hotspot.layoutParams = lp
        // This keeps the hotspot above the gauge image among its siblings.
        hotspot.bringToFront()
        hotspot.visibility = View.VISIBLE

    }

    private fun resolveMetabolicCooldownVisual(
        level: String?,
        levelText: String?,
        lastResult: String?,
    ): MetabolicCooldownVisual {
        // Only the first non-blank value is used, checked in the order level, levelText,
        // lastResult. It is trimmed and lowercased before matching. Chinese markers match as
        // substrings, English words only as exact values. Text containing both markers resolves to
        // high because that branch is checked first. Empty input falls through to the normal
        // visual.
        val joined = listOf(level, levelText, lastResult).firstOrNull { !it.isNullOrBlank() }.orEmpty().trim().lowercase()
        return when {
            joined.contains("高") || joined == "high" || joined == "severe" ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_high,
                    gaugeRes = R.mipmap.icon_risk_33,
                )
            joined.contains("中") || joined == "mid" || joined == "medium" || joined == "moderate" || joined == "elevated" ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_elevated,
                    gaugeRes = R.mipmap.icon_risk_22,
                )
            else ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_normal,
                    gaugeRes = R.mipmap.icon_risk_11,
                )
        }
    }

    private fun bindCooldownConstitutionCard(detail: UserMessageDetailPayload?) {
        mBinding.root.setBackgroundColor(0xFFEEF4F1.toInt())
        mBinding.ivTopBg.setImageResource(R.mipmap.bg_xxoo)
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.viewCooldownWash.visibility = View.GONE
        val safeConstitutionName =
            detail?.constitutionName?.takeIf { !it.isNullOrBlank() }
                ?: detail?.lastResult?.takeIf { !it.isNullOrBlank() }
        val safeScore = detail?.score

        // 无有效体质结果时回退通用卡片
        if (safeConstitutionName.isNullOrBlank() && safeScore == null) {
            bindCooldownSimpleCard("constitution", detail)
            return
        }

        mBinding.layoutCooldownConstitution.root.visibility = View.VISIBLE
        // The caption comes from lastCaption first, then lastDateText, then lastAt, with "上次"
        // prefixed to either date.
        val lastCaptionText =
            detail?.lastCaption?.takeIf { !it.isNullOrBlank() }
                ?: detail?.lastDateText?.takeIf { !it.isNullOrBlank() }?.let { "上次 $it" }
                ?: formatMonthDay(detail?.lastAt)?.let { "上次 $it" }
        mBinding.layoutCooldownConstitution.tvLastCaption.visibility =
            if (lastCaptionText.isNullOrBlank()) View.GONE else View.VISIBLE
        mBinding.layoutCooldownConstitution.tvLastCaption.text = lastCaptionText.orEmpty()
        mBinding.layoutCooldownConstitution.tvScoreValue.text =
            safeScore?.toString().orEmpty()
        mBinding.layoutCooldownConstitution.tvRiskLabel.text =
            detail?.riskLabel.orEmpty()
        mBinding.layoutCooldownConstitution.tvRiskLabel.visibility =
            if (detail?.riskLabel.isNullOrBlank()) View.GONE else View.VISIBLE
        setupConstitutionScoreBar(
            barRoot = mBinding.layoutCooldownConstitution.layoutScoreBar.root,
            progress = mapConstitutionScoreProgress(safeScore),
        )
        mBinding.layoutCooldownConstitution.tvConstitutionName.text = safeConstitutionName.orEmpty()
        mBinding.layoutCooldownConstitution.tvConstitutionName.visibility =
            if (safeConstitutionName.isNullOrBlank()) View.GONE else View.VISIBLE
        val tagText =
            detail?.tag?.takeIf { !it.isNullOrBlank() }
        mBinding.layoutCooldownConstitution.tvConstitutionTag.visibility =
            if (tagText.isNullOrBlank()) View.GONE else View.VISIBLE
        mBinding.layoutCooldownConstitution.tvConstitutionTag.text = tagText.orEmpty()
    }

    /**
     * 分值条：view_bar 设置渐变背景，view_thumb 按进度设置水平偏移
     */
    private fun setupConstitutionScoreBar(
        barRoot: ConstraintLayout,
        progress: Float,
    ) {
        val barView = barRoot.findViewById<View>(R.id.view_bar)
        val thumbView = barRoot.findViewById<View>(R.id.view_thumb)

        val gradient =
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    ContextCompat.getColor(this, R.color.constitution_score_red),
                    ContextCompat.getColor(this, R.color.constitution_score_yellow),
                    ContextCompat.getColor(this, R.color.constitution_score_lime),
                    ContextCompat.getColor(this, R.color.constitution_score_green),
                ),
            )
        gradient.cornerRadius = resources.displayMetrics.density * 40f
        barView.background = gradient

        ConstraintSet().apply {
            clone(barRoot)
            // Horizontal bias slides the thumb between the bar's constraints, from 0 at the start
            // to 1 at the end.
            setHorizontalBias(R.id.view_thumb, progress.coerceIn(0f, 1f))
            applyTo(barRoot)
        }

        thumbView.requestLayout()
    }

    private fun mapConstitutionScoreProgress(score: Int?): Float {
        if (score == null) return 0f
        // Scores map linearly from 40..100 onto 0..1, so 40 → 0, 70 → 0.5 and 100 → 1. Values
        // outside that range are clamped, and null gives 0.
        return ((score - 40).toFloat() / 60f).coerceIn(0f, 1f)
    }

    private fun bindCooldownWeightCard(detail: UserMessageDetailPayload?) {
        val current = formatWeightLabel(detail?.currentWeightText, detail?.currentWeightKg)
        val predicted = formatWeightLabel(detail?.predictedWeightText, detail?.predictedWeightKg)
        // When neither weight label is present, the simple card is shown only if lastResult has
        // text. Otherwise nothing is shown for this card.
        if (current.isBlank() && predicted.isBlank()) {
            if (detail?.lastResult.isNullOrBlank().not()) {
                bindCooldownSimpleCard("weight", detail)
            }
            return
        }
        mBinding.layoutCooldownWeight.root.visibility = View.VISIBLE
        weightStageLabel = "\u4e00"
        mBinding.layoutCooldownWeight.tvStage.text = getString(R.string.record_weight_prediction_stage, weightStageLabel)
        mBinding.layoutCooldownWeight.tvCurrentWeight.text = current
        mBinding.layoutCooldownWeight.tvPredictedWeight.text = predicted
        // A positive cooldownDays wins. Otherwise the first run of digits in horizonText is used,
        // so "约 30 天" gives 30. With neither, tvHorizonDays keeps its existing text.
        val days =
            detail?.cooldownDays?.takeIf { it > 0 }
                ?: detail?.horizonText
                    ?.let { Regex("(\\d+)").find(it)?.groupValues?.getOrNull(1)?.toIntOrNull() }
        if (days != null && days > 0) {
            mBinding.layoutCooldownWeight.tvHorizonDays.text = days.toString()
        }
    }

}
