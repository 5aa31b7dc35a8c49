/*
 * Holds a candidate option, its meal display and seven views so that a later call with no
 * arguments hands them all to the fragment's bindCandidate in their stored order. Each call binds
 * again and caches nothing.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

private class CandidateOptionAction(
    private val fragment: RecipeFragment,
    private val option: RecipeCandidateOption,
    private val display: RecipeMealDisplay,
    private val textView: TextView,
    private val imageView: ImageView,
    private val layout: LinearLayout,
    private val firstView: View,
    private val secondView: View,
) : () -> Unit {
    override fun invoke() {
        fragment.bindCandidate(
            option,
            display,
            textView,
            imageView,
            layout,
            firstView,
            secondView,
        )
    }
}
