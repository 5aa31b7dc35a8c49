/*
 * Keeps a mask view's cutout aligned with a guide layout. It recomputes the guide's rectangle,
 * relative to a root view, after every global layout pass and once in a message posted to the mask
 * view. The layout listener is removed when the guide layout detaches from its window.
 */
package com.zalvavel.tangandiet.ui.inspection.view

import android.graphics.RectF
import android.view.View
import android.view.ViewTreeObserver

object CaptureMaskSyncHelper {

    fun bind(
        maskView: CaptureGuideMaskView,
        guideLayout: View,
        rootView: View
    ) {
        val sync = {
            syncCutout(maskView, guideLayout, rootView)
        }
        val listener = ViewTreeObserver.OnGlobalLayoutListener { sync() }
        // Runs on every layout pass; setCutoutBounds skips the redraw when the bounds are
        // unchanged.
        guideLayout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        guideLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                guideLayout.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                guideLayout.removeOnAttachStateChangeListener(this)
            }
        })
        // Also syncs once from a message posted to the mask view's queue, without waiting for the
        // next layout pass.
        maskView.post { sync() }
    }

    // Maps the guide layout's window position into the root view's coordinates.
    private fun syncCutout(
        maskView: CaptureGuideMaskView,
        guideLayout: View,
        rootView: View
    ) {
        // An unmeasured guide is skipped, so the mask keeps its previous or default cutout.
        if (guideLayout.width <= 0 || guideLayout.height <= 0) return
        val location = IntArray(2)
        val rootLocation = IntArray(2)
        guideLayout.getLocationInWindow(location)
        rootView.getLocationInWindow(rootLocation)
        // A guide at window (40, 300) with the root at (0, 80) gives left 40 and top 220. A
        // 300x200 guide then maps to (40, 220, 340, 420).
        val left = (location[0] - rootLocation[0]).toFloat()
        val top = (location[1] - rootLocation[1]).toFloat()
        maskView.setCutoutBounds(
            RectF(
                left,
                top,
                left + guideLayout.width,
                top + guideLayout.height
            )
        )
    }
}
