package com.zalvavel.tangandiet.models.me

/** 家庭视角健康评分聚合 */
data class HealthScoreFamilyData(
    val scope: String? = null,
    val userId: String? = null,
    val asOf: String? = null,
    val members: List<HealthScoreMemberScore> = emptyList(),
    val completenessPctAvg: Double? = null,
    val freshnessPctAvg: Double? = null,
    val mostImprovedThisWeek: HealthScoreMostImproved? = null,
    val highestScoreThisWeek: HealthScoreHighest? = null,
    val note: String? = null,
)
