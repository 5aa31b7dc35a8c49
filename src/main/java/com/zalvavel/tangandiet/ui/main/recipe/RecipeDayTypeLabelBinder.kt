/*
 * Shows or hides a day-type TextView. A null or blank label hides it and clears its drawable and
 * padding. Any other label is shown, and when it contains the rescue-day text a start drawable is
 * added with a small density-scaled gap.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.TextView
import com.zalvavel.tangandiet.R

/** 单日餐型标签：含「补救日」时显示补救日图标，图标与文字间距约 2dp。 */
internal object RecipeDayTypeLabelBinder {
    private const val REMEDY_LABEL = "补救日"

    fun bind(label: TextView, dayTypeLabel: String?) {
        val text = dayTypeLabel?.takeIf { it.isNotBlank() }
        if (text == null) {
            label.text = null
            label.visibility = View.GONE
            // The drawable and padding are reset here so a label that earlier showed the icon does
            // not keep it.
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            label.compoundDrawablePadding = 0
            return
        }
        label.text = text
        label.visibility = View.VISIBLE
        val isRemedyDay = text.contains(REMEDY_LABEL)
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isRemedyDay) R.drawable.selector_recipe_remedy_day else 0,
            0,
            0,
            0
        )
        // The 2dp gap becomes density × 2 truncated to pixels: density 3.0 gives 6px, and 1.75
        // gives 3px.
        label.compoundDrawablePadding = if (isRemedyDay) {
            (label.resources.displayMetrics.density * 2f).toInt()
        } else {
            0
        }
        // Updates the drawable state so the selector drawable matches the view's current state.
        label.refreshDrawableState()
    }
}
