/*
 * Compares edit member items by isSelf in reverse natural order; arguments are swapped compared
 * with the ascending version.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

private class IsSelfDescendingComparator :
    Comparator<FamilyTableEditActivity.EditMemberItem> {

    override fun compare(
        item1: FamilyTableEditActivity.EditMemberItem,
        item2: FamilyTableEditActivity.EditMemberItem
    ): Int = compareValues(item2.isSelf, item1.isSelf)
}
