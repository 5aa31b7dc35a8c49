/*
 * Holds how an assessment compares with the previous one and sorts its direction text, ignoring
 * case and surrounding spaces, into improved, worsened or stable.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * 与上次评估对比的级别变化。
 */
data class RiskComparisonChange(
    /** improved | worsened | stable | increase | decrease | no_previous | no_data */
    val direction: String? = null,
    /** 级别顺序差值 */
    val riskRankDelta: Int? = null,
    /** 分数差值 */
    val scoreDelta: Double? = null,
    val message: String? = null,
    val detailMessage: String? = null
) {
    /**
     * "down" and "decrease" also count as improved, so " Decrease " is improved too.
     */
    val isImproved: Boolean get() = direction?.trim()?.lowercase() in setOf(DIRECTION_IMPROVED, "down", "decrease")
    val isWorsened: Boolean get() = direction?.trim()?.lowercase() in setOf(DIRECTION_WORSENED, "up", "increase")
    /**
     * Also true for a null or blank direction and for any text outside both other sets, such as
     * "no_previous" or "no_data".
     */
    val isStable: Boolean get() = direction?.trim()?.lowercase() in setOf(DIRECTION_STABLE, "", null) || (!isImproved && !isWorsened)
    fun hasRiskChange(): Boolean = isImproved || isWorsened

    companion object {
        const val DIRECTION_IMPROVED = "improved"
        const val DIRECTION_WORSENED = "worsened"
        const val DIRECTION_STABLE = "stable"
        const val DIRECTION_NO_PREVIOUS = "no_previous"
        const val DIRECTION_NO_DATA = "no_data"
        const val DIRECTION_INCREASE = "increase"
        const val DIRECTION_DECREASE = "decrease"
    }
}
