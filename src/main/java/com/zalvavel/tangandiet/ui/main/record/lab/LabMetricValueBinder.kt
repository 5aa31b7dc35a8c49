/*
 * Renders a metric value, optionally followed by its unit, into a single-line TextView and shrinks
 * the font in half-sp steps until the text fits the view's inner width. With a unit, the text is
 * one spannable in which the bold value and the smaller unit shrink together. Without a unit,
 * plain text gets a single size. Fitting needs a measured width, so bind and fitPlain first render
 * at the default size and, if the view has not been laid out yet, fit again from a one-shot layout
 * listener.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import kotlin.math.roundToInt

/** 实验室卡片数值样式绑定：所有字号均为 sp。 */
object LabMetricValueBinder {

    /** 数值主字号（sp）。 */
    private const val DEFAULT_VALUE_SP = 20f
    /** 单位默认字号（sp）。 */
    private const val DEFAULT_UNIT_SP = 10f
    /**
     * These are floors for shrinking: the value never goes below 11sp and the unit never below
     * 7sp, even if the text still overflows.
     */
    private const val MIN_VALUE_SP = 11f
    private const val MIN_UNIT_SP = 7f
    /**
     * 数值与单位之间的分隔空格；保持较窄以拉近「数值 单位」排版。
     * U+2009 细空格：比普通空格窄。
     */
    private const val VALUE_UNIT_GAP = "\u2009"

    fun bind(
        view: TextView,
        valueText: String,
        unitText: String,
        unfilled: Boolean = false,
    ) {
        val value = valueText.trim()
        val unit = unitText.trim()
        // Fitting assumes a single line, and clearing ellipsize means overflow at the minimum size
        // is not shortened with an ellipsis.
        view.maxLines = 1
        view.isSingleLine = true
        view.ellipsize = null

        if (unit.isEmpty()) {
            fitPlain(view, value, unfilled)
            return
        }

        val valueColorRes = if (unfilled) R.color.record_metric_empty
        else R.color.record_metric_value
        val unitColorRes = if (unfilled) R.color.record_metric_empty
        else R.color.record_metric_label
        // A nonzero width means the text can be measured now. Otherwise the default-size text is
        // shown first so the view is not blank until layout.
        if (view.width > 0) {
            fitValueAndUnit(view, value, unit, valueColorRes, unitColorRes)
        } else {
            renderValueAndUnit(value, unit, view, valueColorRes, unitColorRes, DEFAULT_VALUE_SP, DEFAULT_UNIT_SP)
            // A view that is already laid out with no pending layout will not fire a layout
            // change, so the text is fitted immediately instead of waiting for one.
            if (view.isLaidOut && !view.isLayoutRequested) {
                fitValueAndUnit(view, value, unit, valueColorRes, unitColorRes)
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        fitValueAndUnit(view, value, unit, valueColorRes, unitColorRes)
                    }
                })
            }
        }
    }

    private fun renderValueAndUnit(
        value: String,
        unit: String,
        view: TextView,
        valueColorRes: Int,
        unitColorRes: Int,
        valueSp: Float,
        unitSp: Float,
    ) {
        val combined = "$value$VALUE_UNIT_GAP$unit"
        val spannable = SpannableString(combined)
        // valueEnd and unitStart bracket the thin-space gap. The unit's size span starts at
        // valueEnd, so the gap takes the unit size, which matches how fitValueAndUnit measures it.
        // The unit color starts only at unitStart.
        val valueEnd = value.length
        val unitStart = combined.length - unit.length
        val valueColor = ContextCompat.getColor(view.context, valueColorRes)
        val unitColor = ContextCompat.getColor(view.context, unitColorRes)
        // Sizes are rounded to whole numbers here, so a fitted 19.5 becomes 20 and 9.75 becomes
        // 10.
        spannable.setSpan(AbsoluteSizeSpan(valueSp.roundToInt(), true), 0, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(valueColor), 0, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(unitSp.roundToInt(), true), valueEnd, combined.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(unitColor), unitStart, combined.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }

    private fun fitValueAndUnit(
        view: TextView,
        value: String,
        unit: String,
        valueColorRes: Int,
        unitColorRes: Int,
    ) {
        val availableWidth = view.width - view.paddingLeft - view.paddingRight
        if (availableWidth <= 0) {
            renderValueAndUnit(value, unit, view, valueColorRes, unitColorRes, DEFAULT_VALUE_SP, DEFAULT_UNIT_SP)
            return
        }
        // scaledDensity turns sp into pixels for measuring. The paint is a copy, so changing its
        // size leaves the view's own paint alone.
        val density = view.resources.displayMetrics.scaledDensity
        val paint = TextPaint(view.paint)
        var valueSp = DEFAULT_VALUE_SP
        // 单位随动比例：20sp 时单位为 10sp；等比缩小数值时单位同步缩小。
        var unitSp = DEFAULT_UNIT_SP
        // Each failed step lowers the value by 0.5sp and resets the unit to half of it, floored at
        // 7sp. For example, after 12 steps the value is 14 and the unit 7. The loop ends at 11
        // with the unit still 7 if nothing fit.
        while (valueSp > MIN_VALUE_SP) {
            paint.textSize = valueSp * density
            val valueWidth = paint.measureText(value)
            paint.textSize = unitSp * density
            val unitWidth = paint.measureText(VALUE_UNIT_GAP + unit)
            if (valueWidth + unitWidth <= availableWidth) break
            valueSp -= 0.5f
            unitSp = kotlin.math.max(MIN_UNIT_SP, valueSp * DEFAULT_UNIT_SP / DEFAULT_VALUE_SP)
        }
        renderValueAndUnit(
            value,
            unit,
            view,
            valueColorRes,
            unitColorRes,
            kotlin.math.max(valueSp, MIN_VALUE_SP),
            kotlin.math.max(unitSp, MIN_UNIT_SP),
        )
    }

    private fun applyPlainSize(view: TextView, unfilled: Boolean, text: String, sizeSp: Float) {
        // The text appearance is applied first because it may set size and color, which the
        // following calls then override. Assigning a plain String also drops spans left from an
        // earlier spanned binding.
        view.setTextAppearance(R.style.b_20_1A1A1A)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (unfilled) R.color.record_metric_empty else R.color.record_metric_value,
            ),
        )
        view.text = text
    }

    private fun fitPlainText(view: TextView, text: String, unfilled: Boolean) {
        val availableWidth = view.width - view.paddingLeft - view.paddingRight
        if (availableWidth <= 0) {
            applyPlainSize(view, unfilled, text, DEFAULT_VALUE_SP)
            return
        }
        val density = view.resources.displayMetrics.scaledDensity
        val paint = TextPaint(view.paint)
        var sizeSp = DEFAULT_VALUE_SP
        // This is the same 0.5sp shrink loop used for the value alone, and it ends at 11sp whether
        // or not the text fits.
        while (sizeSp > MIN_VALUE_SP) {
            paint.textSize = sizeSp * density
            if (paint.measureText(text) <= availableWidth) break
            sizeSp -= 0.5f
        }
        applyPlainSize(view, unfilled, text, kotlin.math.max(sizeSp, MIN_VALUE_SP))
    }

    /**
     * Mirrors bind's deferral for the unit-less case: fit now when the width is known, else show
     * the default size and fit after layout.
     */
    private fun fitPlain(view: TextView, text: String, unfilled: Boolean) {
        if (view.width > 0) {
            fitPlainText(view, text, unfilled)
            return
        }
        applyPlainSize(view, unfilled, text, DEFAULT_VALUE_SP)
        if (view.isLaidOut && !view.isLayoutRequested) {
            fitPlainText(view, text, unfilled)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    fitPlainText(view, text, unfilled)
                }
            })
        }
    }
}
