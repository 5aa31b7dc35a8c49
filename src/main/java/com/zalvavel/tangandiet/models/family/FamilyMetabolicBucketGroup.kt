/*
 * Sorts family members into four metabolic-status lists and reports whether the group is uniformly
 * normal or uniformly abnormal.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMetabolicBucketGroup(
    val abnormal: List<FamilyMetabolicPersonRef> = emptyList(),
    val normal: List<FamilyMetabolicPersonRef> = emptyList(),
    val missing: List<FamilyMetabolicPersonRef> = emptyList(),
    val unknown: List<FamilyMetabolicPersonRef> = emptyList()
) {
    /**
     * Needs at least one normal entry, so an entirely empty group gives false.
     */
    val isAllNormal: Boolean
        get() = abnormal.isEmpty() && missing.isEmpty() && unknown.isEmpty() && normal.isNotEmpty()

    /**
     * A single missing or unknown entry makes this and isAllNormal both false.
     */
    val isAllAbnormal: Boolean
        get() = normal.isEmpty() && missing.isEmpty() && unknown.isEmpty() && abnormal.isNotEmpty()
}
