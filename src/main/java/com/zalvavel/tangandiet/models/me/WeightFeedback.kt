/*
 * Holds weight feedback and derives flags from the status string, which is matched against the
 * companion constants without regard to case. The goal-poster flag needs a goal-reached status and
 * shareEnabled exactly true, so a null shareEnabled counts as false. fallbackReasonOptions picks
 * the preset gain or loss list from the sign of the change first, then from headline keywords.
 */
package com.zalvavel.tangandiet.models.me

/**
 * 体重反馈模型。
 *
 * status：
 * - "away"
 * - "stable"
 * - "closer"
 * - "goal_reached"
 */
data class WeightFeedback(
    val status: String? = null,
    val direction: String? = null,
    val headline: String? = null,
    val subtext: String? = null,
    val currentWeightKg: Float? = null,
    val weightChangeKg: Float? = null,
    val remainingToGoalKg: Float? = null,
    val recordId: String? = null,
    val shareEnabled: Boolean? = null,
    val reasonOptions: List<String>? = null,
) {
    /**
     * A null status gives false, because the constant compared against is never null.
     */
    val isAway: Boolean get() = status.equals(STATUS_AWAY, ignoreCase = true)
    val isGoalReached: Boolean get() = status.equals(STATUS_GOAL_REACHED, ignoreCase = true)
    val canShareGoalPoster: Boolean get() = isGoalReached && shareEnabled == true

    /** 按体重变化方向（缺失时按标题文字）挑选兜底原因选项。 */
    fun fallbackReasonOptions(): List<String> {
        val change = weightChangeKg
        // Sign wins over headline: a change of -0.4 gives loss options even when the headline
        // contains 上升. A zero or null change falls through to the keyword checks, and no match
        // defaults to gain.
        return when {
            change != null && change < 0f -> REASON_OPTIONS_LOSS
            change != null && change > 0f -> REASON_OPTIONS_GAIN
            headline?.contains("下降") == true -> REASON_OPTIONS_LOSS
            headline?.contains("上升") == true || headline?.contains("涨") == true -> REASON_OPTIONS_GAIN
            else -> REASON_OPTIONS_GAIN
        }
    }

    companion object {
        const val STATUS_AWAY = "away"
        const val STATUS_STABLE = "stable"
        const val STATUS_CLOSER = "closer"
        const val STATUS_GOAL_REACHED = "goal_reached"

        val REASON_OPTIONS_GAIN = listOf(
            "吃多了", "没运动", "熬夜", "生理期", "压力大", "喝水少",
        )

        val REASON_OPTIONS_LOSS = listOf(
            "没胃口", "没吃够", "漏餐", "消化不好", "太忙没吃饭", "生病",
        )

        /**
         * Twelve entries, gain options first, then loss.
         */
        val FIXED_REASON_OPTIONS = REASON_OPTIONS_GAIN + REASON_OPTIONS_LOSS
    }
}
