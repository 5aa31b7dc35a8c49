/*
 * Watches each touch passing through dispatchTouchEvent for a horizontal swipe and calls
 * onSwipeToNext or onSwipeToPrevious at most once per gesture. It never consumes events, so
 * children still get them all. The direction locks on the first move past the touch slop, and
 * edgeFired blocks repeat callbacks until the next DOWN, UP or CANCEL.
 */
package com.zalvavel.tangandiet.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * 在 dispatch 阶段监听水平滑动，触发页面级前进/后退（与 [NestedScrollableHost] 独立）。
 */
class EdgeSwipeDispatchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    private var trackingHorizontal: Boolean? = null
    private var edgeFired = false

    var onSwipeToNext: (() -> Unit)? = null
    var onSwipeToPrevious: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                trackingHorizontal = null
                edgeFired = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (edgeFired) {
                    return super.dispatchTouchEvent(ev)
                }
                val dx = ev.x - downX
                val dy = ev.y - downY
                // A move within the slop on both axes is ignored, so a tap never locks a
                // direction.
                if (abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    return super.dispatchTouchEvent(ev)
                }
                var tracking = trackingHorizontal
                if (tracking == null) {
                    // The direction is chosen once per gesture; a tie counts as vertical, and
                    // later horizontal motion in that gesture cannot fire.
                    tracking = abs(dx) > abs(dy)
                    trackingHorizontal = tracking
                }
                // With a touchSlop of 8px, a gesture locks horizontal after 8px and fires at 16px;
                // leftward motion (negative dx) means next.
                if (tracking && abs(dx) >= touchSlop * 2) {
                    edgeFired = true
                    if (dx < 0) onSwipeToNext?.invoke() else onSwipeToPrevious?.invoke()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                trackingHorizontal = null
                edgeFired = false
            }
        }
        // Every event still goes on to the normal dispatch, whether or not a callback fired.
        return super.dispatchTouchEvent(ev)
    }
}
