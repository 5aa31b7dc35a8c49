package com.zalvavel.tangandiet.ui.main.record

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.WeightTrendData
import kotlin.math.roundToInt

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    private var selectedTrendPeriod: WeightTrendUiHelper.Period = WeightTrendUiHelper.Period.WEEK
    private var currentTrendModel: WeightTrendUiHelper.ChartModel? = null
    private var selectedTrendAxisIndex: Int? = null

    private fun bindWeightTrend(data: WeightTrendData?) {
        // The card is hidden only when no period has any weight at all. A period with no weights
        // is still drawn if another period has data.
        if (!hasWeightTrendData(data)) {
            getWeightTrendBinding().root.visibility = View.GONE
            currentTrendModel = null
            selectedTrendAxisIndex = null
            return
        }

        getWeightTrendBinding().root.visibility = View.VISIBLE
        updateTrendTabStyles()
        applyWeightTrendRoleColors()
        val model = when (selectedTrendPeriod) {
            WeightTrendUiHelper.Period.WEEK -> WeightTrendUiHelper.fromDaily(data?.week, 7)
            WeightTrendUiHelper.Period.MONTH -> WeightTrendUiHelper.fromDaily(data?.month, 30)
            WeightTrendUiHelper.Period.YEAR -> WeightTrendUiHelper.fromYear(data?.year)
        }
        currentTrendModel = model
        // Keep the user's tapped axis only if the new model still has a point there; switching
        // period or reloading otherwise falls back to the model's own default selection.
        val effectiveAxisIndex = selectedTrendAxisIndex
            ?.takeIf { axisIndex -> model.points.any { it.axisIndex == axisIndex } }
            ?: model.selectedAxisIndex
        // A negative index means nothing is selected, so it is stored as null rather than carried
        // into the next bind.
        selectedTrendAxisIndex = effectiveAxisIndex.takeIf { it >= 0 }
        val focusPoint = model.pointAt(effectiveAxisIndex)

        getWeightTrendBinding().tvTrendMaxWeight.text = formatTrendWeight(model.maxWeight)
        getWeightTrendBinding().tvTrendMinWeight.text = formatTrendWeight(model.minWeight)
        bindTrendFocus(focusPoint, model)

        getWeightTrendBinding().chartWeightTrend.bind(
            axisLabels = model.axisLabels,
            points = model.points,
            minWeight = model.minWeight,
            maxWeight = model.maxWeight,
            selectedAxisIndex = effectiveAxisIndex,
        )
    }

    private fun applyWeightTrendRoleColors() {
        getWeightTrendBinding().chartWeightTrend.setAccentColor(getPageRoleAccentColor())
    }

    private fun hasWeightTrendData(data: WeightTrendData?): Boolean {
        if (data == null) return false
        return data.week?.points.orEmpty().any { it.weightKg != null } ||
            data.month?.points.orEmpty().any { it.weightKg != null } ||
            data.year?.points.orEmpty().any { it.weightKg != null }
    }

    /**
     * With no point, the focus falls back to the model's summary. By default that is the last
     * bound model.
     */
    private fun bindTrendFocus(point: WeightTrendChartView.ChartPoint?, fallbackModel: WeightTrendUiHelper.ChartModel? = currentTrendModel) {
        if (point != null) {
            getWeightTrendBinding().tvTrendFocusDate.text =
                point.focusMonth?.let { getString(R.string.record_weight_trend_month_avg, it) } ?: point.focusDateLabel.orEmpty()
            bindTrendFocusWeight(formatTrendWeight(point.weightKg))
        } else {
            getWeightTrendBinding().tvTrendFocusDate.text =
                fallbackModel?.focusMonth?.let {
                    getString(R.string.record_weight_trend_month_avg, it)
                } ?: fallbackModel?.focusDateLabel.orEmpty()
            bindTrendFocusWeight(formatTrendWeight(fallbackModel?.focusWeight))
        }
    }

    private fun bindTrendFocusWeight(text: CharSequence) {
        val accent = getPageRoleAccentColor()
        // 255 × 0.7 = 178.5, which rounds to alpha 179 for the unit suffix.
        val suffixColor = ColorUtils.setAlphaComponent(accent, (255f * 0.7f).roundToInt())
        (text as? SpannableString)?.apply {
            setSpan(ForegroundColorSpan(accent), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // For "72.5 KG" the space is at 4, so " KG" gets the faded color. With no space the
            // suffix span is empty.
            val unitStart = indexOf(' ').takeIf { it >= 0 } ?: length
            setSpan(ForegroundColorSpan(suffixColor), unitStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        with(getWeightTrendBinding().tvTrendFocusWeight) {
            // setTextAppearance can reset the text color, so the accent color is applied after it.
            setTextAppearance(R.style.b_18_1A1A1A)
            setTextColor(accent)
            this.text = text
        }
    }

    private fun formatTrendWeight(weight: Float?): CharSequence {
        val formatted = WeightTrendUiHelper.formatWeightKg(weight)
            ?: return getString(R.string.record_weight_trend_empty)
        // The " KG" suffix, including its leading space, is drawn at 10dp. For "72.5" the size
        // span covers 4..7.
        val text = "$formatted KG"
        return SpannableString(text).apply {
            setSpan(
                AbsoluteSizeSpan(10, true),
                formatted.length,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun bindHomaIrCard(countdown : CountdownTimesData?) {
        val days = countdown?.metabolicQuestionnaireUpdateDays
        // Fetch only when a countdown exists and no history is cached yet. Once history is cached,
        // later binds reuse it.
        if (days != null && getMViewModel().latestMetabolicHistory == null) {
            getMViewModel().fetchLatestMetabolicHistory()
        }
        val latestHistory = getMViewModel().latestMetabolicHistory
        val riskNormalized = normalizeHomaRiskKey(latestHistory?.risk, latestHistory?.level)
        val assessedAtText = formatHomaAssessedAt(latestHistory?.createdAt)
        // With no countdown, show the first-assessment state and skip all risk and countdown
        // handling.
        if (days == null) {
            getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card)
            getHomaIrBinding().tvHomaAssessedAt.visibility = View.GONE
            getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.ic_null_daixie)
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.GONE
            getHomaIrBinding().tvHomaHintPrefix.setText(R.string.record_homa_hint_first)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_2D3130)
            getHomaIrBinding().tvHomaHintSuffix.visibility = View.GONE
            getHomaIrBinding().ivHomaHintInfo.visibility = View.GONE
            bindHomaActionButton(primary = true)
            return
        }
        if (latestHistory != null) {
            applyHomaRiskVisual(riskNormalized)
            getHomaIrBinding().tvHomaAssessedAt.visibility =
                if (assessedAtText.isNullOrBlank()) View.GONE else View.VISIBLE
            // The date text is written only when non-blank; otherwise the view stays hidden and
            // keeps its old text.
            if (!assessedAtText.isNullOrBlank()) {
                getHomaIrBinding().tvHomaAssessedAt.text = assessedAtText
            }
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.VISIBLE
            layoutHomaGaugeInfoHotspot()
        } else {
            getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card)
            getHomaIrBinding().tvHomaAssessedAt.visibility = View.GONE
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.GONE
        }
        getHomaIrBinding().tvHomaHintSuffix.visibility = View.VISIBLE
        getHomaIrBinding().ivHomaHintInfo.visibility = View.VISIBLE
        getHomaIrBinding().tvHomaHintSuffix.setText(R.string.record_homa_hint_reassess)
        // A positive value shows the day countdown with the outline button. Zero or negative shows
        // the "today" hint with the primary button.
        if (days > 0) {
            getHomaIrBinding().tvHomaHintPrefix.text =
                getString(R.string.record_homa_hint_days, days)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            bindHomaActionButton(primary = false)
        } else {
            getHomaIrBinding().tvHomaHintPrefix.setText(R.string.record_homa_hint_today)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            bindHomaActionButton(primary = true)
        }
    }

    private fun bindHomaActionButton(primary: Boolean) {
        if (primary) {
            getHomaIrBinding().btnHomaAction.setBackgroundResource(R.drawable.bg_record_homa_btn_primary)
            getHomaIrBinding().btnHomaAction.setText(R.string.record_homa_btn_assess_now)
            getHomaIrBinding().btnHomaAction.setTextAppearance(requireContext(), R.style.b_12_FFFFFFFF)
        } else {
            getHomaIrBinding().btnHomaAction.setBackgroundResource(R.drawable.bg_record_homa_btn_outline)
            getHomaIrBinding().btnHomaAction.setText(R.string.record_homa_btn_view_result)
            getHomaIrBinding().btnHomaAction.setTextAppearance(requireContext(), R.style.b_12_2D3130)
        }
    }

    private fun applyHomaRiskVisual(riskKey: String?) {
        // Any key other than "high" or "elevated", including null, shows the low-risk visuals.
        when (riskKey) {
            "high" -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_high)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_33)
            }
            "elevated" -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_mid)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_22)
            }
            else -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_low)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_11)
            }
        }
    }

    /**
     * Places the info hotspot over the gauge, scaled from the gauge's 343×127.94 design space.
     */
    private fun layoutHomaGaugeInfoHotspot() {
        val gauge = getHomaIrBinding().ivHomaGauge
        // Position immediately only when the current size is final; a pending layout could still
        // change the width or height.
        if (gauge.isLaidOut && !gauge.isLayoutRequested) {
            if (isAdded && gauge.width > 0 && gauge.height > 0) {
                val hotspot = getHomaIrBinding().viewHomaGaugeInfoHotspot
                val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
                val centerDesignX = 242.635f
                val centerDesignY = 114.704994f
                val designW = 343f
                val designH = 127.94f
                val centerPx = gauge.width * centerDesignX / designW
                val centerPy = gauge.height * centerDesignY / designH
                val lp = hotspot.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(sizePx, sizePx)
                lp.width = sizePx
                lp.height = sizePx
                lp.gravity = Gravity.TOP or Gravity.START
                // Worked example: width 686 px at density 2 gives a 72 px hotspot and centerPx ≈
                // 485.3. The margin is 485.3 − 36 → 449, inside [0, 614]. coerceAtLeast(0) keeps
                // the range valid when the gauge is narrower than the hotspot.
                lp.leftMargin = (centerPx - sizePx / 2f).roundToInt().coerceIn(0, (gauge.width - sizePx).coerceAtLeast(0))
                // Worked example: height 256 px gives centerPy ≈ 229.5 and a raw margin of 194.
                // This is clamped to 184 so the hotspot stays inside the gauge.
                lp.topMargin = (centerPy - sizePx / 2f).roundToInt().coerceIn(0, (gauge.height - sizePx).coerceAtLeast(0))
                hotspot.layoutParams = lp
            }
            return
        }
        // The gauge has not been measured yet, so wait for its next layout. The listener removes
        // itself first, so it fires once per call.
        gauge.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                // The fragment can be detached before layout happens, and resources would then
                // throw, so bail out.
                if (!isAdded || v.width <= 0 || v.height <= 0) return
                val hotspot = getHomaIrBinding().viewHomaGaugeInfoHotspot
                val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
                val centerDesignX = 242.635f
                val centerDesignY = 114.704994f
                val designW = 343f
                val designH = 127.94f
                val centerPx = v.width * centerDesignX / designW
                val centerPy = v.height * centerDesignY / designH
                val lp = hotspot.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(sizePx, sizePx)
                lp.width = sizePx
                lp.height = sizePx
                lp.gravity = Gravity.TOP or Gravity.START
                lp.leftMargin = (centerPx - sizePx / 2f).roundToInt().coerceIn(0, (v.width - sizePx).coerceAtLeast(0))
                lp.topMargin = (centerPy - sizePx / 2f).roundToInt().coerceIn(0, (v.height - sizePx).coerceAtLeast(0))
                hotspot.layoutParams = lp
            }
        })
    }

}
