/*
 * Carries the family dashboard's bucket group for each metric and the risk distribution; each is
 * null when absent.
 */
package com.zalvavel.tangandiet.models.family

/**
 * 全家代谢指标看板汇总。
 */
data class FamilyMetabolicSummaryData(
    val fpg: FamilyMetabolicBucketGroup? = null,
    val fins: FamilyMetabolicBucketGroup? = null,
    val hba1c: FamilyMetabolicBucketGroup? = null,
    val tg: FamilyMetabolicBucketGroup? = null,
    val bp: FamilyMetabolicBucketGroup? = null,
    val ua: FamilyMetabolicBucketGroup? = null,
    val ldlc: FamilyMetabolicBucketGroup? = null,
    val hdlc: FamilyMetabolicBucketGroup? = null,
    val waist: FamilyMetabolicBucketGroup? = null,
    val whtr: FamilyMetabolicBucketGroup? = null,
    val metabolicRisk: FamilyMetabolicRiskDistribution? = null
) {
    /**
     * Matching is exact and case-sensitive, so "FPG", " fpg" and unknown keys all return null.
     * metabolicRisk has no key here.
     */
    fun groupOf(metric: String): FamilyMetabolicBucketGroup? = when (metric) {
        "fpg" -> fpg
        "fins" -> fins
        "hba1c" -> hba1c
        "tg" -> tg
        "bp" -> bp
        "ua" -> ua
        "ldlc" -> ldlc
        "hdlc" -> hdlc
        "waist" -> waist
        "whtr" -> whtr
        else -> null
    }
}
