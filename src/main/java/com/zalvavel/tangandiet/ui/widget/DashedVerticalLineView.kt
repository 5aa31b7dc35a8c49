/*
 * Draws one vertical dashed line down the horizontal middle of the view. By default it uses the
 * questionnaire color at 35% alpha. setLineColor and the two presets change the shared paint and
 * invalidate; none of them touches strokeCap.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

class DashedVerticalLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        strokeWidth = 1f * resources.displayMetrics.density
        val seg = 3f * resources.displayMetrics.density
        pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        color = ContextCompat.getColor(context, R.color.questionnaire_primary)
        // 0.35 × 255 = 89.25, which truncates to alpha 89.
        alpha = 0.35f.times(255).toInt()
    }

    fun setLineColor(color: Int, alphaFraction: Float = 1f) {
        paint.color = color
        // Assigning color also sets its alpha, so the clamped fraction then overrides it; e.g. 0.5
        // gives 127, and 1.5 is clamped to 255.
        paint.alpha = (alphaFraction.coerceIn(0f, 1f) * 255).toInt()
        invalidate()
    }

    /** 购物清单区域内的垂直虚线分隔。 */
    fun applyShoppingColumnDivider() {
        val d = resources.displayMetrics.density
        paint.strokeWidth = 1f * d
        val seg = 4f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        // Unlike setLineColor, this preset also resets the stroke width and the dash pattern, so
        // it undoes earlier calls.
        paint.alpha = 0x26 // 15%
        invalidate()
    }

    /** 购物小票页列之间的垂直虚线（间隔更短）。 */
    fun applyShoppingReceiptColumnDivider() {
        val d = resources.displayMetrics.density
        paint.strokeWidth = 1f * d
        // This matches the column divider except for 3dp dashes instead of 4dp.
        val seg = 3f * d
        paint.pathEffect = DashPathEffect(floatArrayOf(seg, seg), 0f)
        paint.color = ContextCompat.getColor(context, R.color.mine_text_primary)
        paint.alpha = 0x26 // 15%
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before layout gives the view a size.
        if (height <= 0 || width <= 0) return
        val cx = width * 0.5f
        canvas.drawLine(cx, 0f, cx, height.toFloat(), paint)
    }
}
