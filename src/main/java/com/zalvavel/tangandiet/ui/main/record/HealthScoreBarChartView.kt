/*
 * Draws one bar per item in equal-width slots, with a label under each, and lets the user tap a
 * bar to select it. bind replaces the items and the selection, then redraws. A tap maps its x
 * position to a slot, updates the selection, calls the listener and then performClick. Only the
 * selected bar is drawn in the accent colour, and only if it is not a future period; every other
 * bar uses the grey idle paint.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

/**
 * 健康分柱状图：每个 [HealthScoreUiHelper.BarItem] 一根柱（分数 0–100），底部标签；点击柱子选中并回调。
 */
class HealthScoreBarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var bars: List<HealthScoreUiHelper.BarItem> = emptyList()
    private var selectedIndex = -1
    private var onBarSelected: ((Int, HealthScoreUiHelper.BarItem) -> Unit)? = null
    private val density = resources.displayMetrics.density

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.weight_trend_accent)
    }
    private val idlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE9E9E9.toInt() }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF666666.toInt()
        textSize = 11f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setAccentColor(accentColor: Int) {
        barPaint.color = accentColor
        invalidate()
    }

    fun setOnBarSelected(listener: (index: Int, item: HealthScoreUiHelper.BarItem) -> Unit) {
        onBarSelected = listener
    }

    fun bind(items: List<HealthScoreUiHelper.BarItem>, selectedIndex: Int) {
        bars = items
        this.selectedIndex = selectedIndex
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bars.isEmpty()) return
        // A fixed 20dp strip at the bottom holds the labels, so bars end above it.
        val labelHeight = 20f * density
        val chartBottom = height - paddingBottom - labelHeight
        val chartTop = paddingTop.toFloat()
        val slot = slotWidth()
        bars.forEachIndexed { i, bar ->
            val cx = paddingLeft + slot * (i + 0.5f)
            // Each bar is half its slot wide and centred in it.
            val half = slot * 0.25f
            // Height scales with the score clamped to 0–100. With a 200px chart area, a score of
            // 75 gives a 150px bar, and 120 gives the full 200px.
            val top = chartBottom - (chartBottom - chartTop) * (bar.score.coerceIn(0.0, 100.0) / 100.0).toFloat()
            val paint = if (i == selectedIndex && !bar.isFuture) barPaint else idlePaint
            canvas.drawRect(cx - half, top, cx + half, chartBottom, paint)
            canvas.drawText(bar.label, cx, height - paddingBottom - 5f * density, labelPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bars.isEmpty()) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // The slot index is truncated from x. An x just left of the content area gives a small
            // negative fraction, which toInt turns into 0.
            val index = ((event.x - paddingLeft) / slotWidth()).toInt()
            // Future periods have no score yet and cannot be selected.
            if (index in bars.indices && !bars[index].isFuture) {
                selectedIndex = index
                invalidate()
                onBarSelected?.invoke(index, bars[index])
                performClick()
            }
        }
        // Every event is consumed while bars exist, so the gesture's ACTION_UP is delivered here.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * coerceAtLeast(1) keeps an empty list from causing a division by zero.
     */
    private fun slotWidth(): Float =
        (width - paddingLeft - paddingRight).toFloat() / bars.size.coerceAtLeast(1)
}
