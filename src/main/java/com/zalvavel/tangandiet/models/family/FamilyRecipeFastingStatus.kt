/*
 * A nullable fasting summary that nests a list of FamilyRecipeFastingOther entries in others.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyRecipeFastingStatus(
    val active: Boolean? = null,
    val phaseTip: String? = null,
    val notice: String? = null,
    val self: Boolean? = null,
    val others: List<FamilyRecipeFastingOther>? = null,
)
