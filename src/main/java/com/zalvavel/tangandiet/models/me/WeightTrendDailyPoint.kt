package com.zalvavel.tangandiet.models.me

/** 1 điểm trên trend WEEK/MONTH — date + weightKg Float. */
data class WeightTrendDailyPoint(
    val date: String? = null,
    val weightKg: Float? = null
)
