/*
 * Wraps another comparator and breaks its ties by removable. When it reports 0, this compares
 * negated flags with swapped arguments: a removable item1 against a non-removable item2 gives
 * compareValues(true, false) > 0, so non-removable items sort first.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

private class RemovableTieBreaker(
    private val comparator: Comparator<FamilyTableEditActivity.EditMemberItem>
) : Comparator<FamilyTableEditActivity.EditMemberItem> {

    override fun compare(
        item1: FamilyTableEditActivity.EditMemberItem,
        item2: FamilyTableEditActivity.EditMemberItem
    ): Int = when (val result = comparator.compare(item1, item2)) {
        0 -> compareValues(!item2.removable, !item1.removable)
        else -> result
    }
}
