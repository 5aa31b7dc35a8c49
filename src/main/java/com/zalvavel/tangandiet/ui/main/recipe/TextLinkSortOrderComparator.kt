/*
 * Orders text links by ascending sortOrder through compareValues, which sorts null before any
 * value.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.TextLinkItem

class TextLinkSortOrderComparator<T> : Comparator<TextLinkItem> {

    override fun compare(a: TextLinkItem, b: TextLinkItem): Int = compareValues(a.sortOrder, b.sortOrder)
}
