/*
 * Turns a raw adjustment status string into one of three constants and shows it on a badge
 * TextView. Both binders go through normalize, so case, surrounding spaces and unknown values are
 * handled in one place.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.TextView
import com.zalvavel.tangandiet.R

/** 后台菜品调整状态：none/added/swapped。 */
object RecipeDishAdjustment {
    const val NONE = "none"
    const val ADDED = "added"
    const val SWAPPED = "swapped"

    /**
     * Trims and lowercases before matching, so " Added " gives ADDED. Null, empty or unknown
     * values such as "removed" all give NONE.
     */
    fun normalize(raw: String?): String {
        return when (raw?.trim()?.lowercase()) {
            ADDED -> ADDED
            SWAPPED -> SWAPPED
            else -> NONE
        }
    }

    /**
     * A null badge is ignored. NONE hides the badge with GONE, so it takes up no layout space.
     */
    fun bindBadge(badge: TextView?, adjustment: String?) {
        if (badge == null) return
        when (normalize(adjustment)) {
            ADDED -> {
                badge.visibility = View.VISIBLE
                badge.setText(R.string.recipe_adjustment_added)
            }
            SWAPPED -> {
                badge.visibility = View.VISIBLE
                badge.setText(R.string.recipe_adjustment_swapped)
            }
            else -> badge.visibility = View.GONE
        }
    }

    /** 仅 added 状态露出角标，其余状态隐藏。 */
    fun bindAddedBadgeOnly(badge: TextView?, adjustment: String?) {
        if (badge == null) return
        if (normalize(adjustment) == ADDED) {
            badge.visibility = View.VISIBLE
            badge.setText(R.string.recipe_adjustment_added)
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * Searches only from the image's direct parent downward. The badge must therefore be a sibling
     * of the image or sit inside that parent. Returns null when the parent is not a View or no
     * view has that id.
     */
    fun findBadgeNearImage(imageView: View): TextView? {
        val parent = imageView.parent as? View ?: return null
        return parent.findViewById(R.id.tv_adjustment_badge)
    }
}
