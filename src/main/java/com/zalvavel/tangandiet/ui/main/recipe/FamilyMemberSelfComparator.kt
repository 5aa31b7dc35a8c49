/*
 * Sorts family member views so that entries identifying the current user come before all others.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.family.FamilyMemberView

// Descending order on "is the current user", so the user's own entry comes first.
internal class FamilyMemberSelfComparator(
    private val selfId: String?,
) : Comparator<FamilyMemberView> {
    override fun compare(a: FamilyMemberView, b: FamilyMemberView): Int {
        // A member counts as self when its trimmed relationship is "self" in any case or "本人", or
        // when its non-blank userId equals selfId, so a null selfId matches by relationship only.
        val aSelf = a.relationship?.trim().orEmpty().equals("self", true) ||
            a.relationship?.trim().orEmpty() == "本人" ||
            (!a.userId.isNullOrBlank() && a.userId == selfId)
        val bSelf = b.relationship?.trim().orEmpty().equals("self", true) ||
            b.relationship?.trim().orEmpty() == "本人" ||
            (!b.userId.isNullOrBlank() && b.userId == selfId)
        return compareValues(bSelf, aSelf)
    }
}
