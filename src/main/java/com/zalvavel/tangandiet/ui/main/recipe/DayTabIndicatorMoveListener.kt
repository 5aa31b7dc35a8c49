/*
 * Completes a day-tab indicator slide. On end it pins the indicator at its final left and width
 * and resets its vertical scale to 1. On both end and cancel it clears the fragment's animating
 * flag and makes the day tabs clickable again.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class DayTabIndicatorMoveListener(
    private val fragment: RecipeFragment,
    private val endLeft: Float,
    private val endWidth: Float,
    private val indicator: View,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.placeDayTabIndicator(endLeft, endWidth, 1f)
        indicator.scaleY = 1f
        fragment.dayTabSwitchAnimating = false
        fragment.setDayTabsClickable(true)
    }

    override fun onAnimationCancel(animation: Animator) {
        fragment.dayTabSwitchAnimating = false
        fragment.setDayTabsClickable(true)
    }
}
