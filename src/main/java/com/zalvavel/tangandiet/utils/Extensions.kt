/*
 * Small extensions: two debounced click helpers, removal of default press feedback, smoothing
 * flags for Paint, and a milliseconds-to-seconds conversion.
 */
package com.zalvavel.tangandiet.utils

import android.graphics.Paint
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Global state shared by every view using clickNoRepeat, so a click on one view also blocks clicks
 * on any other view within the interval.
 */
var lastClickTime = 0L

fun View.clickNoRepeat(interval: Long = 500, action: (v: View) -> Unit) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // With interval 500 and lastClickTime 1000, a click at 1400 is ignored and one at 1500
        // runs. This uses wall-clock time.
        if (lastClickTime == 0L || currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            action(it)
        }
    }
}

/** 清除默认按压效果（状态列表动画、前景、背景着色、触感与音效等） */
fun View.clearPressEffectAttrs() {
    stateListAnimator = null
    foreground = null
    backgroundTintList = null
    isHapticFeedbackEnabled = false
    isSoundEffectsEnabled = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        defaultFocusHighlightEnabled = false
    }
}

/**
 * 无按压高亮 + 防抖点击。
 */
fun View.doOnClickNoPress(
    intervalMs: Long = 1000L,
    action: () -> Unit,
) {
    clearPressEffectAttrs()
    isClickable = true
    isFocusable = true
    // Captured per view in the listener closure, and measured with uptime so wall-clock changes do
    // not affect it.
    var lastUpTime = 0L
    // Returning true for every event consumes the whole stream, so the view's own click,
    // long-click and pressed state never fire; only this listener acts on up.
    setOnTouchListener { v, event ->
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            if (!v.isEnabled) {
                true
            } else {
                // The release point is in view-local coordinates, so lifting a finger after
                // dragging outside the bounds does nothing.
                val inside = !(
                    event.x < 0f || event.y < 0f ||
                        event.x > v.width || event.y > v.height
                    )
                val now = SystemClock.uptimeMillis()
                if (inside && now - lastUpTime >= intervalMs) {
                    lastUpTime = now
                    action()
                }
                true
            }
        } else {
            true
        }
    }
}

fun Paint.smoother() {
    isAntiAlias = true
    isFilterBitmap = true
    isDither = true
}

/**
 * For example, 1500L becomes 1.5.
 */
fun Long.toSeconds(): Double = this / 1000.0
