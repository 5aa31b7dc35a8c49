/*
 * Turns a free-text body composition status label into one of five display styles, then into a
 * background drawable and text color for a tag view. styleOf is the single classifier:
 * backgroundResForLabel and bindStatusTag both go through it, so they agree on which labels get no
 * tag. Only a null, blank or "无" label yields no style; every other text gets one, falling back to
 * NORMAL.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

/**
 * 体重体成分指标状态标签展示映射。
 */
object WeightMetricStatusMapper {

    fun styleOf(label: String?): WeightMetricStatusStyle? {
        val text = label?.trim().orEmpty()
        // Trimming first means " 无 " and whitespace-only labels are treated the same as a missing
        // label.
        if (text.isEmpty() || text == "无") return null
        // Branch order decides mixed labels. For example, "标准偏低" is not an exact match at the
        // NORMAL line, so it becomes LOW before the looser "标准" check below can claim it. "严重偏高"
        // becomes HIGH through "严重" before it can reach WARNING.
        return when {
            text.contains("优秀") || text.contains("极好") -> WeightMetricStatusStyle.EXCELLENT
            text == "标准" || text == "正常" || text.contains("理想") -> WeightMetricStatusStyle.NORMAL
            text.contains("不足") || text.contains("偏低") || text.contains("偏瘦") -> WeightMetricStatusStyle.LOW
            text.contains("超高") || text.contains("过高") || text.contains("严重") ||
                text.contains("过量") || text.contains("重度") -> WeightMetricStatusStyle.HIGH
            text.contains("偏高") || text.contains("偏胖") || text.contains("超重") -> WeightMetricStatusStyle.WARNING
            text.contains("标准") || text.contains("正常") -> WeightMetricStatusStyle.NORMAL
            // The bare "高" is checked by exact match, so longer labels containing 高 are decided by
            // the earlier substring rules.
            text == "高" -> WeightMetricStatusStyle.HIGH
            else -> WeightMetricStatusStyle.NORMAL
        }
    }

    @DrawableRes
    fun backgroundRes(style: WeightMetricStatusStyle): Int = when (style) {
        WeightMetricStatusStyle.EXCELLENT -> R.drawable.bg_weight_metric_status_excellent
        WeightMetricStatusStyle.NORMAL -> R.drawable.bg_weight_metric_status_normal
        WeightMetricStatusStyle.LOW -> R.drawable.bg_weight_metric_status_thin
        WeightMetricStatusStyle.WARNING -> R.drawable.bg_weight_metric_status_warning
        WeightMetricStatusStyle.HIGH -> R.drawable.bg_weight_metric_status_high
    }

    @ColorRes
    fun textColorRes(style: WeightMetricStatusStyle): Int = when (style) {
        WeightMetricStatusStyle.EXCELLENT -> R.color.exchange_success_tag_text
        WeightMetricStatusStyle.NORMAL -> R.color.questionnaire_primary
        WeightMetricStatusStyle.LOW -> R.color.questionnaire_bmi_underweight
        WeightMetricStatusStyle.WARNING -> R.color.questionnaire_bmi_overweight
        WeightMetricStatusStyle.HIGH -> R.color.questionnaire_bmi_obese
    }

    /**
     * Returns null exactly when styleOf does, so callers can skip the background.
     */
    @DrawableRes
    fun backgroundResForLabel(label: String?): Int? = styleOf(label)?.let(::backgroundRes)

    /**
     * 设置或隐藏状态标签；无可用状态时隐藏，不显示“无”。
     */
    fun bindStatusTag(textView: TextView, statusLabel: String?) {
        // The trimmed text is also what gets displayed, so padding spaces never show in the tag.
        val label = statusLabel?.trim().orEmpty()
        val style = styleOf(label)
        if (label.isEmpty() || style == null) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        textView.text = label
        textView.setBackgroundResource(backgroundRes(style))
        // The color is resolved against the view's own context before being set as a
        // ColorStateList.
        textView.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(textView.context, textColorRes(style))
            )
        )
    }
}
