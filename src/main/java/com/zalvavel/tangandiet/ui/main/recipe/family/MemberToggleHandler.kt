/*
 * Passes each toggled edit member item to the activity's onMemberToggle, holding a reference to
 * that activity.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

private class MemberToggleHandler(
    private val activity: FamilyTableEditActivity
) : (FamilyTableEditActivity.EditMemberItem) -> Unit {

    override fun invoke(item: FamilyTableEditActivity.EditMemberItem) =
        activity.onMemberToggle(item)
}
