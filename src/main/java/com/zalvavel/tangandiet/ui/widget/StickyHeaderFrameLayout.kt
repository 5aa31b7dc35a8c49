/*
 * Keeps the scroll child from painting where the sticky header sits, so content scrolling
 * underneath an overlapping header does not show through it. Callers assign scrollChild and
 * stickyHeader; any other child, or a missing or non-visible header, draws normally.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class StickyHeaderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val stickyClipRect = Rect()

    var scrollChild: View? = null
    var stickyHeader: View? = null

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val scroll = scrollChild
        val header = stickyHeader
        if (child !== scroll || header == null || header.visibility != View.VISIBLE) {
            return super.drawChild(canvas, child, drawingTime)
        }

        val saveCount = canvas.save()
        // getHitRect yields the header's bounds in this layout's coordinates, including
        // translation, which is the same space the canvas uses for drawing children.
        header.getHitRect(stickyClipRect)
        if (!stickyClipRect.isEmpty) {
            canvas.clipOutRect(stickyClipRect)
        }
        val moreFlag = super.drawChild(canvas, child, drawingTime)
        // Restoring here drops the clip before later children, such as the header itself, are
        // drawn.
        canvas.restoreToCount(saveCount)
        return moreFlag
    }
}
