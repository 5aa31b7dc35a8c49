/*
 * Compares edit member items by the natural order of isSelf; compareValues puts a null before any
 * value.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

private class IsSelfAscendingComparator :
    Comparator<FamilyTableEditActivity.EditMemberItem> {

    override fun compare(
        item1: FamilyTableEditActivity.EditMemberItem,
        item2: FamilyTableEditActivity.EditMemberItem
    ): Int = compareValues(item1.isSelf, item2.isSelf)
}
