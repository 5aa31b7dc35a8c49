package com.zalvavel.tangandiet.ui.main.recipe

import android.widget.LinearLayout
import android.widget.TextView

/**
 * Holder for one tab's root layout, title and label views.
 */
internal data class DayTabBinding(
    val root: LinearLayout,
    val title: TextView,
    val label: TextView
)
