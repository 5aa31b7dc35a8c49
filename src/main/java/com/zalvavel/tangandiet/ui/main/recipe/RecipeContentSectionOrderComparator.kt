/*
 * Orders recipe content sections by ascending sortOrder; ties return 0, leaving their order to the
 * sort's stability.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import kotlin.comparisons.compareValues

class RecipeContentSectionOrderComparator : Comparator<RecipeContentSectionOrder> {
    override fun compare(a: RecipeContentSectionOrder, b: RecipeContentSectionOrder): Int =
        compareValues(a.sortOrder, b.sortOrder)
}
