/*
 * Draws one horizontal dashed stroke across the vertical middle of the view, using a paint that
 * preset methods reconfigure for different screens. Gradient presets set fadeOutwardToEnd and
 * build a horizontal alpha gradient shader sized to the current width. Flat presets clear it and
 * draw one color with a fixed alpha. The shader depends on width, so it is rebuilt in
 * onSizeChanged, and by the gradient presets when a width is already known.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

class DashedHorizontalLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * The defaults are a 1dp stroke with 3dp dashes and 3dp gaps, scaled by density; at density 3
     * that is a 3px stroke with 9px dashes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        strokeWidth = 1f * resources.displayMetrics.density
        val seg = 3f * resources.displayMetrics.density
        pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        color = ContextCompat.getColor(context, R.color.mine_text_primary)
    }

    /** 非 null 时启用：整条虚线上 alpha 沿水平方向变化。true：0→max；false：max→0。null：纯色。 */
    private var fadeOutwardToEnd: Boolean? = true

    /** 渐变峰值 alpha。 */
    private var fadePeakAlpha: Int = 0x80

    /** 购物清单分区的水平虚线（带水平渐变）。 */
    fun applyShoppingSectionDash(fadeOutwardToEnd: Boolean) {
        // The direction is stored before updateShader, which reads it; if the view has no width
        // yet, onSizeChanged builds the shader later.
        this.fadeOutwardToEnd = fadeOutwardToEnd
        fadePeakAlpha = 0x80
        val d = resources.displayMetrics.density
        paint.strokeWidth = 1f * d
        paint.strokeCap = Paint.Cap.BUTT
        val seg = 3f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        // Full paint alpha keeps the gradient from being dimmed a second time, because the
        // gradient colors already carry fadePeakAlpha as their highest alpha.
        paint.alpha = 255
        if (width > 0) updateShader(width)
        invalidate()
    }

    /** 购物小票的水平虚线（纯色 127，无水平渐变）。 */
    fun applyShoppingReceiptFullDash() {
        fadeOutwardToEnd = null
        // The shader must be cleared; a gradient left by an earlier preset would otherwise still
        // paint instead of the flat color.
        paint.shader = null
        val d = resources.displayMetrics.density
        paint.strokeWidth = 1f * d
        paint.strokeCap = Paint.Cap.BUTT
        val seg = 3f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        paint.alpha = 0x7F
        invalidate()
    }

    /** 预测结果等处的水平虚线（纯色 63，无水平渐变）。 */
    fun applyPredictionResultDash() {
        fadeOutwardToEnd = null
        paint.shader = null
        val d = resources.displayMetrics.density
        // Half the stroke width and shorter 2dp dashes give a finer line than the shopping
        // presets.
        paint.strokeWidth = 0.5f * d
        paint.strokeCap = Paint.Cap.BUTT
        val seg = 2f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        paint.alpha = 0x3F
        invalidate()
    }

    /** 消息页「上次评估」的水平虚线（纯色 89）。 */
    fun applyMessageLastAssessDash() {
        fadeOutwardToEnd = null
        paint.shader = null
        val d = resources.displayMetrics.density
        paint.strokeWidth = 0.5f * d
        paint.strokeCap = Paint.Cap.BUTT
        // 1dp dashes with 1dp gaps make this the densest dot pattern of the presets.
        val seg = 1f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        paint.alpha = 0x59
        invalidate()
    }

    /** 禁食讲解页分区的水平虚线（指定颜色，带水平渐变）。 */
    fun applyFastingIntroSectionDash(fadeOutwardToEnd: Boolean, lineColor: Int) {
        this.fadeOutwardToEnd = fadeOutwardToEnd
        fadePeakAlpha = 0xFF
        val d = resources.displayMetrics.density
        paint.strokeWidth = 1.5f * d
        paint.strokeCap = Paint.Cap.ROUND
        // Round caps extend each dash by half the stroke width at both ends; with a 1.5dp stroke
        // the 2dp dash looks about 3.5dp long and the 4dp gap shrinks to about 2.5dp.
        paint.pathEffect = DashPathEffect(floatArrayOf(2f * d, 4f * d), 0f)
        // The color is set before updateShader because the gradient takes its RGB from
        // paint.color.
        paint.color = lineColor
        paint.alpha = 255
        if (width > 0) updateShader(width)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only gradient mode depends on width; flat presets leave the shader null.
        if (fadeOutwardToEnd != null) updateShader(w)
    }

    private fun updateShader(w: Int) {
        // A null direction means flat mode, and then the shader is left as it is.
        val outward = fadeOutwardToEnd ?: return
        if (w <= 0) {
            paint.shader = null
            return
        }
        // Example: color 0xFF112233 gives zero = 0x00112233 and, with peak 0x80, full =
        // 0x80112233.
        val zero = paint.color and 0x00FFFFFF
        // Infix shl and or evaluate left to right, so this is (fadePeakAlpha shl 24) or rgb.
        val full = fadePeakAlpha shl 24 or (paint.color and 0x00FFFFFF)
        // When true, the line fades in from transparent at the left edge to the peak at the right
        // edge; when false it runs the other way. CLAMP holds the end colors past 0 and w.
        paint.shader = if (outward) {
            LinearGradient(
                0f,
                0f,
                w.toFloat(),
                0f,
                intArrayOf(zero, full),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP,
            )
        } else {
            LinearGradient(
                0f,
                0f,
                w.toFloat(),
                0f,
                intArrayOf(full, zero),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP,
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before layout gives the view a size.
        if (width <= 0 || height <= 0) return
        // The stroke is centered on cy, so half of its width lies above the midline and half
        // below.
        val cy = height * 0.5f
        canvas.drawLine(0f, cy, width.toFloat(), cy, paint)
    }
}
