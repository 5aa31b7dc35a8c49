/*
 * Puts an info icon inline in a question title and lays a separate clickable anchor view over it
 * to open a bubble tip. bind builds a spannable title in which an object-replacement character
 * carries a vertically centred image span. After layout, positionAnchor moves the anchor onto that
 * character by translation. Clicking the anchor shows the popup and hands it to the caller.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

/** 代谢问卷题目标题旁的提示图标与气泡 */
object MetabolismQuestionInfoTip {

    fun bind(
        titleView: TextView,
        anchorView: View,
        title: String,
        tipText: CharSequence,
        iconInsertIndex: Int = title.length,
        iconSizeRes: Int = R.dimen.metabolism_title_info_icon_size,
        iconRes: Int = R.mipmap.icon_alert_48,
        onPopupShown: (PopupWindow) -> Unit
    ) {
        val context = titleView.context
        // Out-of-range indices are clamped, so -3 becomes 0, and an index past the end places the
        // icon after the last character.
        val insertIndex = iconInsertIndex.coerceIn(0, title.length)
        // If the resource cannot be loaded, the title is shown without an icon and the anchor is
        // hidden.
        val iconDrawable = ContextCompat.getDrawable(context, iconRes)?.mutate()
            ?: run {
                titleView.text = title
                anchorView.visibility = View.GONE
                return
            }
        val iconSize = context.resources.getDimensionPixelSize(iconSizeRes)
        iconDrawable.setBounds(0, 0, iconSize, iconSize)

        // The placeholder character takes one index, and the span covers exactly it, from
        // insertIndex to insertIndex + 1.
        val content = SpannableStringBuilder(title).insert(insertIndex, "\uFFFC")
        content.setSpan(
            CenteredImageSpan(iconDrawable),
            insertIndex,
            insertIndex + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        titleView.text = content

        // This is deferred until the TextView has a Layout, because positionAnchor needs one to
        // find the icon's coordinates.
        titleView.post { positionAnchor(titleView, anchorView, insertIndex, iconSize) }

        anchorView.setOnClickListener {
            onPopupShown(
                WelcomeBubbleTipPopup.show(anchorView, tipText)
            )
        }
    }

    private fun positionAnchor(
        titleView: TextView,
        anchorView: View,
        spanStart: Int,
        iconSize: Int
    ) {
        val layout: Layout = titleView.layout ?: return
        // Hides the anchor if the text current when the posted call runs no longer reaches the
        // span index.
        if (spanStart < 0 || spanStart >= (titleView.text?.length ?: 0)) {
            anchorView.visibility = View.GONE
            return
        }
        val line = layout.getLineForOffset(spanStart)
        val iconLeft = layout.getPrimaryHorizontal(spanStart)
        // Layout coordinates exclude padding, which is why padding is added below. For example,
        // with paddingStart 8, iconLeft 100, iconSize 24 and an anchor width of 40, the anchor
        // shifts to 8+100+12-20 = 100.
        val lineCenterY = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        // An unmeasured view reports width 0, so the declared layout size is used instead.
        val anchorW = anchorView.width.takeIf { it > 0 } ?: anchorView.layoutParams.width
        val anchorH = anchorView.height.takeIf { it > 0 } ?: anchorView.layoutParams.height
        anchorView.visibility = View.VISIBLE
        anchorView.translationX =
            titleView.paddingStart + iconLeft + iconSize / 2f - anchorW / 2f
        anchorView.translationY =
            titleView.paddingTop + lineCenterY - anchorH / 2f
    }

    /**
     * An image span that centres the drawable on the text's vertical midpoint instead of resting
     * it on the baseline.
     */
    private class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Widens the line metrics so the icon fits centred on the text. For example, with
            // ascent -30 and descent 8, textHeight is 38 and centerY is -11, so a 24px icon sets
            // ascent to -23 and descent to 1. The width returned is the right bound of the
            // drawable's bounds.
            val rect = drawable.bounds
            if (fm != null) {
                val textHeight = paint.fontMetricsInt.run { descent - ascent }
                val centerY = paint.fontMetricsInt.run { ascent + textHeight / 2 }
                val top = centerY - rect.height() / 2
                val bottom = centerY + rect.height() / 2
                fm.ascent = top
                fm.top = fm.ascent
                fm.descent = bottom
                fm.bottom = fm.descent
            }
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            canvas.save()
            val textHeight = paint.fontMetricsInt.run { descent - ascent }
            // y is the baseline, so the ascent-based centre is offset from it. Subtracting half
            // the icon height below aligns the icon's middle with the text's middle.
            val centerY = y + paint.fontMetricsInt.run { ascent + textHeight / 2 }
            val translateY = centerY - drawable.bounds.height() / 2
            canvas.translate(x, translateY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
