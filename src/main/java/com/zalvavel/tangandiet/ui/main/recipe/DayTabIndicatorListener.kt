/*
 * Listens to the day-tab indicator animation. When the animation ends or is cancelled, it clears
 * the fragment's animating flag and makes the day tabs clickable again, so the tabs stay locked
 * only while the switch runs.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

private class DayTabIndicatorListener(
    private val fragment: RecipeFragment,
    private val endLeft: Float,
    private val endWidth: Float,
    private val indicator: View,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Only the end callback places the indicator at its final left and width and resets its
        // vertical scale to 1.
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
