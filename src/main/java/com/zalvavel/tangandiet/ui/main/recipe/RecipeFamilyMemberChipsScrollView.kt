/*
 * Scrolls family-member chips horizontally with no scroll bar and no overscroll glow, and decides
 * once per gesture whether the parent may take over the touch. Both onInterceptTouchEvent and
 * onTouchEvent pass each event to the same handler before deferring to HorizontalScrollView.
 * Because of this, the down point and the lock flag are tracked whichever path the event takes.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.math.abs

/**
 * 家庭成员横向滚动：隐藏滚动条、无过度滚动回弹。
 *
 * 按下时先阻止父容器拦截；移动超过 touchSlop 后锁定方向，
 * 横向拖动继续阻止父容器拦截，纵向拖动交还给父容器。
 */
class RecipeFamilyMemberChipsScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    /**
     * Set on the first move past touchSlop; it stays set until the next down, up or cancel, so the
     * parent is asked at most once per gesture.
     */
    private var directionLocked = false

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleDisallowForParent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        handleDisallowForParent(ev)
        return super.onTouchEvent(ev)
    }

    private fun handleDisallowForParent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                directionLocked = false
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // The direction is chosen from the total offset since the down event. For example,
                // with dx 20, dy 8 and a slop of 8, dx > dy keeps the parent blocked. A tie, or a
                // larger dy, lets the parent intercept so a vertical scroll passes through.
                if (!directionLocked && (dx > touchSlop || dy > touchSlop)) {
                    directionLocked = true
                    parent?.requestDisallowInterceptTouchEvent(dx > dy)
                }
            }

            // Releasing here means no later gesture starts with the parent still blocked.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                directionLocked = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
