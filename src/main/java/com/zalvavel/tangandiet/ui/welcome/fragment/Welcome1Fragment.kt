/*
 * Builds the first welcome page: the subtitle gets a coloured highlight phrase with an inline info
 * icon, and the stat text gets a trailing icon, both drawn by CenteredImageSpan. Once the text
 * views are laid out, hidden tap targets are translated over the icon offsets stored in
 * infoIconSpanStart and statIconSpanStart. Tapping a target shows a bubble tip, and tipPopup keeps
 * only one open at a time. Leaving the page dismisses the tip and stops the tag animation.
 */
package com.zalvavel.tangandiet.ui.welcome.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentWelcome1Binding
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.ui.welcome.WelcomeNavigator

class Welcome1Fragment : BaseFragment<FragmentWelcome1Binding>(FragmentWelcome1Binding::inflate) {

    /**
     * Each anchor tap and the bottom button dismiss this popup before replacing or leaving it, so
     * at most one tip is open.
     */
    private var tipPopup: PopupWindow? = null
    /**
     * -1 means no icon span exists, and positionInfoAnchor hides the anchor for any negative
     * offset.
     */
    private var infoIconSpanStart = -1
    private var statIconSpanStart = -1

    override fun initData() {
        bindSubtitle()
        bindStat()
        mBinding.tagPhysicsView.startAnimationDelayed(120L)
    }

    override fun initListener() {
        mBinding.tvBottom.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? WelcomeNavigator)?.goNextPage()
        }

        mBinding.vInfoAnchor.setOnClickListener {
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(
                mBinding.vInfoAnchor,
                getString(R.string.welcome1_reference_tip)
            )
        }

        mBinding.vStatInfo.setOnClickListener {
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(
                mBinding.vStatInfo,
                getString(R.string.welcome1_stat_reference_tip)
            )
        }
    }

    private fun bindSubtitle() {
        val full = getString(R.string.welcome1_subtitle)
        val highlight = getString(R.string.welcome1_subtitle_highlight)
        // When the highlight is absent, start is -1 and end is meaningless; the check below
        // returns before end is used.
        val start = full.indexOf(highlight)
        val end = start + highlight.length
        if (start < 0) {
            mBinding.tvSubtitle.text = full
            mBinding.vInfoAnchor.isVisible = false
            return
        }

        val spannable = SpannableStringBuilder(full)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.welcome_tag_chip_text)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val iconSize = resources.getDimensionPixelSize(R.dimen.welcome1_info_icon_size)
        // mutate keeps the setBounds call from changing other users of the same drawable.
        val icon = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_aa_14)?.mutate()
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize)
            val insertIndex = subtitleIconInsertIndex(full, start, end)
            // The placeholder character shifts the text after insertIndex by one. Inserted at end
            // - 1, it lands inside the colour span, which stretches to cover it; inserted at end,
            // the exclusive span does not grow.
            spannable.insert(insertIndex, "\uFFFC")
            infoIconSpanStart = insertIndex
            spannable.setSpan(
                CenteredImageSpan(icon),
                insertIndex,
                insertIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            infoIconSpanStart = -1
            mBinding.vInfoAnchor.isVisible = false
        }

        mBinding.tvSubtitle.text = spannable
        // post runs after the pending layout pass, so textView.layout can map the span offset to
        // pixels. The offset is read when the runnable runs.
        mBinding.tvSubtitle.post {
            positionInfoAnchor(mBinding.tvSubtitle, mBinding.vInfoAnchor, infoIconSpanStart, iconSize)
        }
    }

    private fun bindStat() {
        val text = getString(R.string.welcome1_stat_desc)
        val spannable = SpannableStringBuilder(text)
        val gap = resources.getDimensionPixelSize(R.dimen.welcome1_stat_info_gap)
        val iconSize = resources.getDimensionPixelSize(R.dimen.welcome1_info_icon_size2)
        val icon = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_aa_14)?.mutate()
        statIconSpanStart = if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize)
            // The placeholder is appended, so its offset equals the text length before the append.
            val start = spannable.length
            spannable.append("\uFFFC")
            spannable.setSpan(
                CenteredImageSpan(icon, gap),
                start,
                start + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start
        } else {
            -1
        }
        mBinding.tvStatDesc.text = spannable

        if (statIconSpanStart < 0) {
            mBinding.vStatInfo.isVisible = false
            return
        }

        mBinding.tvStatDesc.post {
            positionInfoAnchor(
                mBinding.tvStatDesc,
                mBinding.vStatInfo,
                statIconSpanStart,
                iconSize,
                iconLeftPaddingPx = gap
            )
        }
    }

    // Keeps the icon inside a closing quotation mark that ends the highlight.
    private fun subtitleIconInsertIndex(full: String, highlightStart: Int, highlightEnd: Int): Int {
        // The length check skips an empty highlight, where end - 1 could be -1. For example, a
        // highlight spanning 4..10 that ends in a quote returns 9, which puts the icon before the
        // quote.
        if (highlightEnd > highlightStart && (full[highlightEnd - 1] == '”' || full[highlightEnd - 1] == '"')) {
            return highlightEnd - 1
        }
        return highlightEnd
    }

    private fun positionInfoAnchor(
        textView: TextView,
        anchor: View,
        spanStart: Int,
        iconSizePx: Int,
        iconLeftPaddingPx: Int = 0
    ) {
        val layout: Layout = textView.layout ?: run {
            anchor.isVisible = false
            return
        }
        // This length includes the inserted placeholder, so a valid span offset is always below
        // it.
        val totalLength = textView.text?.length ?: 0
        if (spanStart < 0 || spanStart >= totalLength) {
            anchor.isVisible = false
            return
        }

        val line = layout.getLineForOffset(spanStart)
        val x = layout.getPrimaryHorizontal(spanStart)
        // The vertical middle of the line that holds the icon.
        val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        // Before its first layout the anchor's width is 0, so the declared layout size is used
        // instead.
        val anchorWidth = anchor.width.takeIf { it > 0 } ?: anchor.layoutParams.width
        val anchorHeight = anchor.height.takeIf { it > 0 } ?: anchor.layoutParams.height

        anchor.isVisible = true
        // The translation is added to the anchor's own laid-out position. For example,
        // paddingStart 16, x 100, gap 8, icon 28 and anchor 40 give 16 + 100 + 8 + 14 - 20 = 118.
        anchor.translationX = textView.paddingStart + x + iconLeftPaddingPx + iconSizePx / 2f - anchorWidth / 2f
        anchor.translationY = textView.paddingTop + y - anchorHeight / 2f
    }

    override fun onDestroyView() {
        tipPopup?.dismiss()
        tipPopup = null
        // The tip is dismissed before the view goes away so no popup outlives its anchor.
        mBinding.tagPhysicsView.stopAnimation(false)
        super.onDestroyView()
    }

    /**
     * An image span that centres its drawable on the font's vertical middle and can reserve extra
     * space on its left.
     */
    private class CenteredImageSpan(
        drawable: Drawable,
        private val leftPaddingPx: Int = 0
    ) : ImageSpan(drawable) {

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val drawableBounds = drawable.bounds
            // fm is non-null while the line is measured. The span resets ascent and descent so the
            // line fits the icon around the font centre. For example, ascent -30 and descent 8
            // give a centre of -11, and a 28 px icon gives -25 and 3.
            fm?.let {
                val metrics = paint.fontMetricsInt
                val fontHeight = metrics.descent - metrics.ascent
                val centerY = metrics.ascent + fontHeight / 2
                it.ascent = centerY - drawableBounds.height() / 2
                it.top = it.ascent
                it.descent = centerY + drawableBounds.height() / 2
                it.bottom = it.descent
            }
            // Bounds start at 0, so right equals the icon width.
            return leftPaddingPx + drawableBounds.right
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
            // Saving and restoring keeps the translate from shifting later drawing on the canvas.
            val saveCount = canvas.save()
            try {
                val metrics = paint.fontMetricsInt
                val fontHeight = metrics.descent - metrics.ascent
                // y is the baseline, so adding ascent plus half the font height gives the text's
                // middle in canvas coordinates.
                val centerY = y + metrics.ascent + fontHeight / 2
                val drawableHeight = drawable.bounds.height()
                canvas.translate(x + leftPaddingPx, (centerY - drawableHeight / 2).toFloat())
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }
}
