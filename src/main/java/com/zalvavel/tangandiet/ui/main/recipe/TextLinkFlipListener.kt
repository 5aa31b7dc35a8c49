/*
 * Completes one text-link flip when the switcher's incoming animation ends. It clears the
 * fragment's flipping flag, stores the next index as current, and removes the listener from the
 * incoming animation.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.animation.Animation
import android.widget.TextSwitcher

internal class TextLinkFlipListener(
    private val fragment: RecipeFragment,
    private val nextIndex: Int,
    private val switcher: TextSwitcher,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.textLinkFlipping = false
        fragment.textLinkIndex = nextIndex
        switcher.inAnimation?.setAnimationListener(null)
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
