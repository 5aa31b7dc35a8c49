/*
 * Orders recipe notices by ascending sortOrder; compareValues places a null before any non-null
 * value.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem

class RecipeNoticeSortOrderComparator<T> : Comparator<RecipeNoticeItem> {

    override fun compare(a: RecipeNoticeItem, b: RecipeNoticeItem): Int = compareValues(a.sortOrder, b.sortOrder)
}
