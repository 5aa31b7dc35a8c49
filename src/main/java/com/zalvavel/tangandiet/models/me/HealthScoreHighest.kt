package com.zalvavel.tangandiet.models.me

/** 本周健康评分最高的成员 */
data class HealthScoreHighest(
    val userId: String? = null,
    val name: String? = null,
    val score: Double? = null,
)
