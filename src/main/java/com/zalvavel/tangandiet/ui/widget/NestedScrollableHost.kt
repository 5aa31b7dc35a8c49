/*
 * Wraps a ViewPager2 child and does two jobs with one set of touch coordinates. In
 * dispatchTouchEvent it spots a horizontal drag past the first or last page and fires
 * onBeyondStartSwipe or onBeyondEndSwipe once per gesture. In onInterceptTouchEvent it asks
 * ancestors not to intercept on DOWN. Past the slop, it lets them intercept only when the drag
 * runs across the pager's orientation or the pager cannot scroll further that way. It consumes
 * nothing itself and returns the FrameLayout results.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * A layout that lets the parent intercept touch events when the child [ViewPager2] cannot scroll further.
 *
 * 当 ViewPager2 已处于起始页仍右滑、或已处于末页仍左滑时，
 * 触发 [onBeyondStartSwipe] / [onBeyondEndSwipe]。
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** 在已处于第一页时继续右滑时调用 */
    var onBeyondStartSwipe: (() -> Unit)? = null

    /** 在已处于最后一页时继续左滑时调用 */
    var onBeyondEndSwipe: (() -> Unit)? = null

    private var initialX = 0f
    private var initialY = 0f
    private var edgeSwipeFired = false

    /**
     * Returns the first direct child that is a ViewPager2; with none, both the edge callbacks and
     * the intercept handling do nothing. The children are searched again on every event.
     */
    private fun getChildViewPager(): ViewPager2? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) return child
        }
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Tracking runs before normal dispatch, so it sees each event that reaches this layout
        // whatever the children do with it.
        trackEdgeSwipe(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun trackEdgeSwipe(e: MotionEvent) {
        val child = getChildViewPager() ?: return
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                edgeSwipeFired = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Edge callbacks are only defined for horizontal pagers, and one firing per
                // gesture is enough.
                if (edgeSwipeFired || child.orientation != ViewPager2.ORIENTATION_HORIZONTAL) return
                val dx = e.x - initialX
                val dy = e.y - initialY
                val absDx = abs(dx)
                val absDy = abs(dy)
                // This is checked on every move, not locked once, so a drag that turns mostly
                // horizontal later can still fire.
                if (absDx <= touchSlop || absDx <= absDy) return
                maybeFireEdgeSwipe(child, dx, absDx)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                edgeSwipeFired = false
            }
        }
    }

    private fun maybeFireEdgeSwipe(child: ViewPager2, dx: Float, absDx: Float) {
        if (edgeSwipeFired) return

        // With a touchSlop of 8px, the drag must reach 16px horizontally before a callback can
        // fire.
        if (absDx < touchSlop * 2) return
        val adapter = child.adapter ?: return
        if (adapter.itemCount <= 0) return

        when {
            // A rightward drag on the first page moves toward content before the start.
            dx > 0f && child.currentItem == 0 -> {
                edgeSwipeFired = true
                onBeyondStartSwipe?.invoke() ?: return
            }
            // A leftward drag on the last page moves toward content past the end.
            dx < 0f && child.currentItem >= adapter.itemCount - 1 -> {
                edgeSwipeFired = true
                onBeyondEndSwipe?.invoke() ?: return
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val child = getChildViewPager() ?: return

        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y

            // Until the direction is known, ancestors such as an outer pager are kept from taking
            // the gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
        } else if (e.actionMasked == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val absDx = abs(dx)
            val absDy = abs(dy)

            // 滑动距离超过 touchSlop 后再判断方向
            if (absDx > touchSlop || absDy > touchSlop) {
                if (child.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // 对于水平ViewPager2，主要处理水平滑动
                    if (absDx > absDy) {
                        // 水平滑动：子视图能继续滚动时禁止父布局拦截
                        val canScroll = canChildScroll(child, dx)
                        // While the pager can still move, ancestors stay out; at its edge they may
                        // take over the drag.
                        parent?.requestDisallowInterceptTouchEvent(canScroll)
                    } else {
                        // 垂直滑动，允许父布局拦截
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // 对于垂直ViewPager2，主要处理垂直滑动
                    if (absDy > absDx) {
                        // 垂直滑动：子视图能继续滚动时禁止父布局拦截
                        val canScroll = canChildScroll(child, dy)
                        parent?.requestDisallowInterceptTouchEvent(canScroll)
                    } else {
                        // 水平滑动，允许父布局拦截
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    private fun canChildScroll(child: ViewPager2, delta: Float): Boolean {
        // 注意：delta 的符号与 canScroll* 参数方向相反
        val direction = -delta.sign
        if (child.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            // 水平 ViewPager2
            return child.canScrollHorizontally(direction.toInt())
        } else {
            // 垂直 ViewPager2
            return child.canScrollVertically(direction.toInt())
        }
    }
}
