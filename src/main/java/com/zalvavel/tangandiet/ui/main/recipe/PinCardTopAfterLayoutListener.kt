/*
 * One-shot pre-draw listener that scrolls by the card's vertical drift from topBefore, the screen
 * Y recorded before the layout change.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewGroup
import android.view.ViewTreeObserver

/** 布局完成后滚动容器，使卡片顶部保持在原来的屏幕位置 */
internal class PinCardTopAfterLayoutListener(
    private val scrollView: ViewGroup,
    private val controller: RecipeMealCardController,
    private val topBefore: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Unregistered first, so the correction runs only once.
        scrollView.viewTreeObserver.removeOnPreDrawListener(this)
        controller.binding.root.getLocationOnScreen(controller.cardTopOnScreen)
        // For example, a top of 300 before and 420 now gives a drift of 120, and scrollBy(0, 120)
        // shifts the content back up.
        val drift = controller.cardTopOnScreen[1] - topBefore
        if (drift != 0) scrollView.scrollBy(0, drift)
        return true
    }
}
