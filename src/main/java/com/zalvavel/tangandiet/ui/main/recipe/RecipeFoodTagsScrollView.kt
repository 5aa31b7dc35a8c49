/*
 * A horizontal scroller for a card's tag row. While its content is wider than the view, it keeps
 * mostly horizontal drags from the parent and gives mostly vertical drags back. At either end it
 * shifts its single child by a damped, capped translationX instead of scrolling. The drag and
 * scroll flags, together with scrollX, decide on release whether the gesture was a tap. A tap is
 * passed to the nearest clickable ancestor, and any leftover offset animates back to zero.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.HorizontalScrollView
import com.zalvavel.tangandiet.R
import kotlin.math.abs

/**
 * カードの tags 横スクロール用 HorizontalScrollView。
 *
 * 端を越えたドラッグでは tags 群だけ rubber-band のようにずらし、指を離すと戻す。
 */
class RecipeFoodTagsScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The offset is capped at 16 dp in pixels, for example 48 px at density 3, and is never below
     * 1 px.
     */
    private val maxOverScroll = (16f * resources.displayMetrics.density).toInt().coerceAtLeast(1)

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var downScrollX = 0
    private var dragging = false
    private var didScroll = false

    /** 現在の child translationX（端を越えた分）。 */
    private var overScrollPx = 0f
    private var bounceAnimator: ValueAnimator? = null

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(resources.getDimensionPixelSize(R.dimen.recipe_tag_fading_edge))
    }

    /**
     * Only the right edge fades, and only while more content lies to the right.
     */
    override fun getLeftFadingEdgeStrength(): Float = 0f

    override fun getRightFadingEdgeStrength(): Float =
        if (canScrollHorizontally(1)) 1f else 0f

    private fun hasHorizontalOverflow(): Boolean {
        val child = getChildAt(0) ?: return false
        // Overflow means the single child is wider than the padded content area. With no child,
        // there is never overflow.
        return child.width > width - paddingLeft - paddingRight
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                // On down with overflow, the parent is told not to intercept, so it cannot take
                // the gesture before its direction is known.
                if (hasHorizontalOverflow()) {
    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - lastX)
                val dy = abs(ev.y - lastY)
                if (hasHorizontalOverflow() && dx > dy) {
    parent?.requestDisallowInterceptTouchEvent(true)
                    return super.onInterceptTouchEvent(ev)
                }
                if (dy > dx) {
    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
    parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val child = getChildAt(0)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                bounceAnimator?.cancel()
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
                downScrollX = scrollX
                dragging = false
                didScroll = false
                // Resumes from any offset left by the bounce animation that was just cancelled.
                overScrollPx = child?.translationX ?: 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Slop is measured from the down point, but this is only the step since the last
                // event, so each move adds just its own delta.
                val totalDx = ev.x - lastX
                val totalFromDownX = abs(ev.x - downX)
                val totalFromDownY = abs(ev.y - downY)
                if (!dragging && (totalFromDownX > touchSlop || totalFromDownY > touchSlop)) {
                    dragging = true
                }
                if (dragging && abs(totalDx) > 0f && child != null && hasHorizontalOverflow()) {
                    val canLeft = canScrollHorizontally(-1)
                    val canRight = canScrollHorizontally(1)
                    // 端を越えた移動は rubber-band として child をずらす
    val pushingPastLeft = !canLeft && totalDx > 0f
                    val pushingPastRight = !canRight && totalDx < 0f
                    if (pushingPastLeft || pushingPastRight || overScrollPx != 0f) {
                        // 移動量に減衰係数を掛け、最大量で制限する
                        val previousOverScroll = overScrollPx
    overScrollPx += totalDx * OVERSCROLL_DAMPING
                        // If a step would carry the offset across zero, it stops at 0 instead of
                        // flipping sides. For example, 5 px plus a −20 px step gives 5 − 7 = −2,
                        // which becomes 0.
                        if (previousOverScroll * overScrollPx < 0f) {
                            overScrollPx = 0f
                        }
                        overScrollPx = overScrollPx.coerceIn(-maxOverScroll.toFloat(), maxOverScroll.toFloat())
                        child.translationX = overScrollPx
                        lastX = ev.x
                        lastY = ev.y
                        didScroll = true
                        // The event is consumed without calling super, so the view does not scroll
                        // while the offset is being applied.
                        return true
                    }
                }
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val isClick = !dragging && !didScroll && scrollX == downScrollX &&
                    abs(ev.x - downX) < touchSlop &&
                    abs(ev.y - downY) < touchSlop &&
                    overScrollPx == 0f
                springBack()
    parent?.requestDisallowInterceptTouchEvent(false)
                // A cancel is never a tap. On a tap-up, the nearest clickable ancestor gets the
                // click and super is skipped.
                if (isClick && ev.actionMasked == MotionEvent.ACTION_UP) {
                    findClickableAncestor()?.performClick()
                    return true
                }
            }
        }

        val handled = super.onTouchEvent(ev)
        // Any scrollX change from super's scrolling or fling marks the gesture as a scroll, so the
        // release is not taken for a tap.
        if (scrollX != downScrollX) {
            didScroll = true
        }
        return handled
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (l != oldl) {
            didScroll = true
        }
    }

    private fun springBack() {
        val child = getChildAt(0) ?: return
        if (overScrollPx == 0f && child.translationX == 0f) return
        bounceAnimator?.cancel()
        // Each frame writes both overScrollPx and the child's translationX, so a new down can
        // cancel mid-bounce and continue from the current position.
        bounceAnimator = ValueAnimator.ofFloat(child.translationX, 0f).apply {
            duration = BOUNCE_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val v = anim.animatedValue as Float
                overScrollPx = v
                child.translationX = v
            }
            start()
        }
    }

    /**
     * Walks up the view parents to the first clickable one. If none is clickable, it returns null
     * and the tap is dropped.
     */
    private fun findClickableAncestor(): View? {
        var current: View? = parent as? View
        while (current != null) {
            if (current.isClickable) return current
            current = current.parent as? View
        }
        return null
    }

    companion object {
        private const val OVERSCROLL_DAMPING = 0.35f
        private const val BOUNCE_MS = 220L
    }
}
