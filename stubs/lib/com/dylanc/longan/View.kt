// Stand-in for the Longan library (com.dylanc.longan), not served here: click listeners that drop
// clicks coming sooner than the given interval after the last one that ran.
package com.dylanc.longan

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private val lastClickTimes = WeakHashMap<View, Long>()
private var lastSharedClickTime = 0L

/**
 * Runs [block] on a click unless the previous click that ran came less than [clickIntervals] ms
 * before. With [isSharingIntervals] the interval is counted across every view that shares it.
 */
fun View.doOnClick(clickIntervals: Int, isSharingIntervals: Boolean = false, block: () -> Unit) {
    trackActivityOf(context)
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = if (isSharingIntervals) lastSharedClickTime else lastClickTimes[view]
        // A last time later than now is from an earlier clock (a restarted one) and does not count.
        if (last != null && now - last in 0 until clickIntervals) return@setOnClickListener
        if (isSharingIntervals) lastSharedClickTime = now else lastClickTimes[view] = now
        block()
    }
}

fun View.doOnClick(block: () -> Unit) {
    trackActivityOf(context)
    setOnClickListener { block() }
}
