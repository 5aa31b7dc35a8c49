/*
 * Paints a rounded rectangle with a solid fill and a dashed outline, using one rect and one corner
 * radius for both. Alpha and colour filter changes go to both paints together and trigger a
 * redraw.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 圆角矩形：纯色填充 + 虚线描边（未补充的个性化标签占位）。
 * 参数：背景色、描边色、描边宽、圆角、虚线段长、间隔长（像素）。
 */
class DashedRoundRectDrawable(
    fillColor: Int,
    strokeColor: Int,
    private val strokeWidth: Float,
    private val radius: Float,
    dashLength: Float,
    gapLength: Float,
) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = fillColor
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = strokeColor
        strokeWidth = this@DashedRoundRectDrawable.strokeWidth
        // The interval array alternates dash and gap lengths in pixels. Phase 0 makes the pattern
        // start with a dash.
        pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the edge, so the rect is inset by half its width to stay inside.
        val half = strokeWidth / 2f
        rect.set(bounds)
        rect.inset(half, half)
        // The fill is drawn before the stroke, so the dashed outline sits on top of it instead of
        // being covered.
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
        canvas.drawRoundRect(rect, radius, radius, strokePaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * TRANSLUCENT is returned whatever the colours are, since the gaps between dashes and the
     * rounded corners leave pixels uncovered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
