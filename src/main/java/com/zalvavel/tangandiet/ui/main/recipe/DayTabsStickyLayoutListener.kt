/*
 * Runs on each global layout while the fragment has a pending scroll restore. Each pass recomputes
 * the day-tab anchor's top inside the scroll content and moves the scroll view onto it. A shared
 * pass counter ends the restore after a fixed number of passes.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import kotlin.jvm.internal.Ref

// Re-applies the pending scroll position over a limited number of layout passes.
internal class DayTabsStickyLayoutListener(
    private val fragment: RecipeFragment,
    private val scrollView: NestedScrollView,
    private val remainingPasses: Ref.IntRef,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // A detached fragment or destroyed view abandons the restore instead of touching views.
        if (!fragment.isAdded || fragment.view == null) {
            fragment.clearScrollRestore()
            return
        }
        if (fragment.pendingScrollRestoreY == null) {
            return
        }
        val content = scrollView.getChildAt(0) ?: return
        fragment.dayTabsStickyBaseTop = fragment.offsetTopRelativeTo(fragment.mBinding.layoutDayTabsAnchor, content)
        if (fragment.dayTabsStickyBaseTop < 0) {
            return
        }
        // The target is clamped to the scrollable range; for example, content 2000, viewport 1500
        // and anchor 600 give maxScroll 500 and target 500.
        val maxScroll = (content.height - scrollView.height).coerceAtLeast(0)
        val target = fragment.dayTabsStickyBaseTop.coerceAtMost(maxScroll)
        fragment.pendingScrollRestoreY = target
        val delta = scrollView.scrollY - target
        // Only gaps of 48 px or less are corrected, and gaps of 2 px or less skip the scroll but
        // still refresh the sticky offset.
        if (kotlin.math.abs(delta) <= 48) {
            if (kotlin.math.abs(delta) > 2) {
                fragment.restoreScrollY(scrollView, target)
            }
            fragment.updateDayTabsStickyOffset(scrollView.scrollY)
        }
        // Passes that returned early above are not counted, while passes with too large a gap
        // still count.
        remainingPasses.element--
        if (remainingPasses.element <= 0) {
            fragment.clearScrollRestore()
        }
    }
}
