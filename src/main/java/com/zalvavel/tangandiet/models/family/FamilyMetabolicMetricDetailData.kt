/*
 * Pairs per-metric counts with member readings; counts default to null, while members defaults to
 * an empty list instead.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMetabolicMetricDetailData(
    val metric: String? = null,
    val recorded: Int? = null,
    val total: Int? = null,
    val abnormal: Int? = null,
    val normal: Int? = null,
    val missing: Int? = null,
    val unknown: Int? = null,
    val members: List<FamilyMetabolicMemberLatest> = emptyList()
)
