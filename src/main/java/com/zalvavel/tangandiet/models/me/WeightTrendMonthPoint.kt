package com.zalvavel.tangandiet.models.me

/** 1 điểm theo tháng — month label + weightKg Float. */
data class WeightTrendMonthPoint(
    val month: String? = null,
    val weightKg: Float? = null
)
