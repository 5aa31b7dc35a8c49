/*
 * Settles touch conflicts between its first child and ancestor scrolling views while
 * conflictHandlingEnabled is set. It does this by toggling the parent's
 * requestDisallowInterceptTouchEvent as events pass through onInterceptTouchEvent. It never
 * intercepts anything itself. A down event records the start point and claims the gesture. Past
 * touch slop, a horizontal drag stays claimed, and a vertical drag stays claimed only while the
 * child can still scroll that way. Up or cancel releases the claim.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class VerticalNestedScrollHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Off by default, so the host behaves as a plain FrameLayout until it is enabled.
     */
    var conflictHandlingEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (conflictHandlingEnabled) {
            handleTouch(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun getScrollChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun handleTouch(ev: MotionEvent) {
        val child = getScrollChild() ?: return

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initialX
                val dy = ev.y - initialY
                val absDx = abs(dx)
                val absDy = abs(dy)

                // Within the slop square the direction is still undecided, so the claim made on
                // down stays in place.
                if (absDx <= touchSlop && absDy <= touchSlop) {
                    return
                }

                if (absDy > absDx) {
                    // 垂直滑动：判断子 View 是否还能继续向该方向滚动
                    val canScroll = canChildScrollVertically(child, dy)
                    // Passing false once the child hits its edge lets the parent take over the
                    // same drag.
                    parent?.requestDisallowInterceptTouchEvent(canScroll)
                } else {
                    // 水平滑动：禁止父容器拦截
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    private fun canChildScrollVertically(child: View, dy: Float): Boolean {
        // A positive dy means the finger moved down, which scrolls content toward the top. For
        // example, dy = 30 gives signum 1.0 and direction -1, which asks whether the child can
        // scroll up. dy is never zero here, because absDy > absDx.
        val direction = -Math.signum(dy).toInt()
        return child.canScrollVertically(direction)
    }
}
