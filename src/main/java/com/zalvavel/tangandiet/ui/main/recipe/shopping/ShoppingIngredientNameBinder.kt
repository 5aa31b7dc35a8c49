/*
 * Shows an ingredient name in a TextView and can append up to two pill-shaped tags after it, one
 * for duplicate and one for leftover. bind builds a SpannableStringBuilder. appendTag adds one
 * placeholder character per tag and attaches an InlineTagSpan to it, and that span measures and
 * draws the pill in place of the character. All sizes are in dp, scaled by the screen density.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.zalvavel.tangandiet.R

/**
 * 行内标签：在食材名称文本末尾追加彩色胶囊标签。
 */
object ShoppingIngredientNameBinder {

    fun bind(
        textView: TextView,
        name: String,
        showDuplicate: Boolean,
        showLeftover: Boolean
    ) {
        // With neither tag, the plain name is set directly and no span is built, which also
        // replaces any tagged text left on a reused view.
        if (!showDuplicate && !showLeftover) {
            textView.text = name
            return
        }
        val ctx = textView.context
        val density = ctx.resources.displayMetrics.density
        val sb = SpannableStringBuilder(name)
        // The duplicate tag is appended before the leftover tag, so when both apply the duplicate
        // tag comes first.
        if (showDuplicate) {
            appendTag(
                sb,
                ctx.getString(R.string.shopping_list_tag_duplicate),
                0xFF1E7A57.toInt(),
                0xFFEAF5EF.toInt(),
                density
            )
        }
        if (showLeftover) {
            appendTag(
                sb,
                ctx.getString(R.string.shopping_list_tag_leftover),
                0xFF3867D5.toInt(),
                0xFFECF5FE.toInt(),
                density
            )
        }
        textView.text = sb
    }

    private fun appendTag(
        sb: SpannableStringBuilder,
        label: String,
        textColor: Int,
        bgColor: Int,
        density: Float
    ) {
        val start = sb.length
        // A single U+FFFC character is the anchor the span replaces, so the span covers exactly
        // start..start+1.
        sb.append('\uFFFC')
        // At density 2.0 this gives 20px text, 32px height, 8px padding on each side, an 8px
        // margin and an 8px corner radius.
        sb.setSpan(
            InlineTagSpan(
                label = label,
                textColor = textColor,
                bgColor = bgColor,
                textSizePx = 10f * density,
                heightPx = (16f * density).toInt(),
                paddingHPx = (4f * density).toInt(),
                marginStartPx = (4f * density).toInt(),
                cornerRadiusPx = 4f * density
            ),
            start,
            start + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private class InlineTagSpan(
        private val label: String,
        private val textColor: Int,
        private val bgColor: Int,
        private val textSizePx: Float,
        private val heightPx: Int,
        private val paddingHPx: Int,
        private val marginStartPx: Int,
        private val cornerRadiusPx: Float
    ) : ReplacementSpan() {

        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            this.textSize = textSizePx
            textAlign = Paint.Align.LEFT
        }

        private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            style = Paint.Style.FILL
        }

        private val rect = RectF()

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val tw = textPaint.measureText(label)
            val width = (tw + paddingHPx * 2).toInt()
            // When layout asks for metrics, the line's ascent and descent are set to a heightPx
            // box centred on the surrounding font's middle. For example, ascent -40 and descent 10
            // give a centre of -15, and heightPx 32 then yields ascent -31 and descent 1.
            fm?.let {
                val orig = paint.fontMetricsInt
                val yCenter = orig.ascent + (orig.descent - orig.ascent) / 2
                it.ascent = yCenter - heightPx / 2
                it.top = it.ascent
                it.descent = yCenter + heightPx / 2
                it.bottom = it.descent
            }
            // For example, a 30px label with 8px padding on each side and an 8px margin reports
            // 54px of advance.
            return marginStartPx + width
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val tw = textPaint.measureText(label)
            val width = tw + paddingHPx * 2
            val left = x + marginStartPx
            val right = left + width
            // The pill is centred between the line's top and bottom, not placed on the baseline y.
            val centerY = (top + bottom) / 2f
            rect.set(left, centerY - heightPx / 2f, right, centerY + heightPx / 2f)
            canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, bgPaint)
            // Subtracting the mean of ascent and descent from the rect's centre centres the
            // label's glyphs vertically inside the pill.
            val textY = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(label, left + paddingHPx, textY, textPaint)
        }
    }
}
