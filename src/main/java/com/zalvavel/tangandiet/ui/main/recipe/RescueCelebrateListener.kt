/*
 * Resets the celebration overlay once its animator stops: it hides the overlay and returns the
 * mask, title and both decorations to full opacity, unit scale and zero offset. Nothing is touched
 * when the fragment's view is gone.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class RescueCelebrateListener(
    private val fragment: RecipeFragment,
    private val overlay: View,
    private val mask: View,
    private val title: View,
    private val decoLeft: View,
    private val decoRight: View,
) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (fragment.view == null) return
        overlay.visibility = View.GONE
        mask.alpha = 1f
        title.alpha = 1f
        title.scaleX = 1f
        title.scaleY = 1f
        decoLeft.alpha = 1f
        decoLeft.translationX = 0f
        decoRight.alpha = 1f
        decoRight.translationX = 0f
        // Android calls onAnimationEnd after onAnimationCancel, so the flag set on cancel keeps
        // the fragment's animator reference in place on a cancel.
        if (!cancelled) {
            fragment.rescueCelebrateAnimator = null
        }
    }
}
