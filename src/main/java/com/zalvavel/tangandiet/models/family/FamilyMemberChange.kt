/*
 * Records one member's change, with a relationship, a badge and per-field detail items.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMemberChange(
    val userId: String? = null,
    val label: String? = null,
    val relationship: String? = null,
    val change: String? = null,
    val badge: String? = null,
    val changeCount: Int? = null,
    val items: List<FamilyMemberChangeItem>? = null
) {
    /**
     * Known change kinds; the field is a plain string, so it also accepts other values, and
     * changeCount is not kept in step with items.
     */
    companion object {
        const val CHANGE_UPDATED = "updated"
        const val CHANGE_JOINED  = "joined"
        const val CHANGE_LEFT    = "left"
    }
}
