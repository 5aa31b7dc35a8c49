/*
 * Draws a circular progress ring: a full track circle, with a progress arc over it whose sweep is
 * proportional to progress. Setting progress, trackColor or progressColor stores the value and
 * calls invalidate. onDraw therefore always reads the current state and copies both colors into
 * the two stroke paints before drawing.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

/**
 * 间歇性节食圆环：浅色底圈 + 主色填充。
 */
class FastingRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val arcRect = RectF()

    /**
     * The stroke is 10 dp converted to pixels through display density, for example 30 px at
     * density 3.
     */
    private val strokeWidthPx: Float = resources.displayMetrics.density * 10f

    var progress: Float = 0f
        set(value) {
            // Progress is a percentage, and out-of-range values are clamped, so 150 becomes 100
            // and draws a full 360-degree sweep.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    var trackColor: Int = ContextCompat.getColor(context, R.color.fasting_ring_track)
        set(value) {
            field = value
            invalidate()
        }

    var progressColor: Int = ContextCompat.getColor(context, R.color.questionnaire_primary)
        set(value) {
            field = value
            invalidate()
        }

    init {
        trackPaint.strokeWidth = strokeWidthPx
        progressPaint.strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        // Insetting by half the stroke plus 1 px keeps the round-capped stroke inside the square
        // centred in the view. Example: a 200x300 view with a 30 px stroke gives size 200, inset
        // 16, and a rect from (16,66) to (184,234).
        val inset = strokeWidthPx / 2f + 1f
        val left = (width - size) / 2f + inset
        val top = (height - size) / 2f + inset
        val right = left + size - inset * 2f
        val bottom = top + size - inset * 2f
        arcRect.set(left, top, right, bottom)

        trackPaint.color = trackColor
        progressPaint.color = progressColor

        // 全圆底圈
        canvas.drawArc(arcRect, -90f, 360f, false, trackPaint)
        // 从 12 点顺时针填充
        val sweep = 360f * (progress / 100f)
        if (sweep > 0f) {
            canvas.drawArc(arcRect, -90f, sweep, false, progressPaint)
        }
    }
}
