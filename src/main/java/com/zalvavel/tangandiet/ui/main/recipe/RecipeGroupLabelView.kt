/*
 * Draws a group label as a vertical column of single characters centred in the view, with a fading
 * column of dots running from the text out to the top edge and another to the bottom edge. onDraw
 * lays out the character stack from the text paint's font metrics, then calls drawDotColumn once
 * upward and once downward. The dots take their colour from the text paint, so the label colour
 * set from outside tints both the characters and the dots.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.zalvavel.tangandiet.R

/**
 * 分组标签：居中竖排显示名称字符，上下轨道为纯点阵渐隐。
 */
class RecipeGroupLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The text is trimmed only when drawn, so surrounding whitespace is kept here but never takes
     * up space on screen.
     */
    var label: CharSequence = ""
        set(value) {
            field = value
            invalidate()
        }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT
        textSize = sp(10f)
        color = ContextCompat.getColor(context, R.color.recipe_group_core_label)
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val dotRadius = dp(0.75f)
    private val dotStep = dp(3.2f)
    private val charGap = dp(1.5f)
    private val textDotGap = dp(3f)

    /**
     * The dots read this colour from textPaint at draw time, so one call recolours the whole
     * label.
     */
    fun setLabelColor(@androidx.annotation.ColorInt color: Int) {
        textPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val text = label.toString().trim()
        // Nothing is drawn for a blank label or before the view has a size.
        if (text.isEmpty() || width <= 0 || height <= 0) return

        val chars = text.toCharArray()
        val fm = textPaint.fontMetrics
        val charHeight = fm.descent - fm.ascent
        // Stack height is n glyph heights plus n-1 gaps; for 3 characters that is 3*charHeight +
        // 2*charGap.
        val textBlockH = chars.size * charHeight + (chars.size - 1).coerceAtLeast(0) * charGap
        val textTop = (height - textBlockH) / 2f
        val textBottom = textTop + textBlockH
        val cx = width / 2f

        // Ascent is negative, so subtracting it puts the first glyph's top exactly at textTop.
        var baseline = textTop - fm.ascent
        chars.forEach { ch ->
            canvas.drawText(ch.toString(), cx, baseline, textPaint)
            baseline += charHeight + charGap
        }

        val baseColor = textPaint.color
        // The upward column starts textDotGap above the text and moves by -dotStep until it
        // reaches y = 0.
        drawDotColumn(canvas, cx, textTop - textDotGap, -dotStep, 0f, towardTop = true, baseColor)
        drawDotColumn(canvas, cx, textBottom + textDotGap, dotStep, height.toFloat(), towardTop = false, baseColor)
    }

    /**
     * 从紧邻文字画到边缘：alpha 与半径随距离衰减。
     */
    private fun drawDotColumn(
        canvas: Canvas,
        cx: Float,
        startY: Float,
        step: Float,
        limitY: Float,
        towardTop: Boolean,
        baseColor: Int
    ) {
        // The distance to the edge is clamped to at least 1 so the division for t never uses zero
        // when the text touches the edge.
        val travel = if (towardTop) {
            (startY - limitY).coerceAtLeast(1f)
        } else {
            (limitY - startY).coerceAtLeast(1f)
        }
        var y = startY
        while (true) {
            // Dots stop half a radius short of the edge, so the last dot is not cut off by the
            // view bounds.
            val inRange = if (towardTop) {
                y >= limitY + dotRadius * 0.5f
            } else {
                y <= limitY - dotRadius * 0.5f
            }
            if (!inRange) break

            val distFromText = if (towardTop) {
                startY - y
            } else {
                y - startY
            }
            // 透明度按 1 - t³ 衰减：近文字缓慢，近边缘加快
            val t = (distFromText / travel).coerceIn(0f, 1f)
            val fade = (1f - t * t * t)
            // The peak alpha is 40% of full, about 102. At t = 0.5, fade is 0.875, which gives an
            // alpha of 89.
            val alpha = (fade * 255f * 0.4f).toInt().coerceIn(0, 255)
            // Alpha only falls as the column moves away from the text, so once a dot is too faint
            // to see (below about t = 0.98) every later dot would be too, and the loop ends.
            if (alpha < 5) break

            // The radius shrinks linearly, down to 65% of dotRadius at the edge.
            val r = dotRadius * (1f - t * 0.35f)
            dotPaint.color = ColorUtils.setAlphaComponent(baseColor, alpha)
            canvas.drawCircle(cx, y, r, dotPaint)
            y += step
        }
    }

    private fun dp(value: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics
    )

    private fun sp(value: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics
    )
}
