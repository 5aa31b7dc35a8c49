package com.zalvavel.tangandiet.models.me

/** 体重对比数据 */
data class WeightComparisonData(
    val records: List<WeightComparisonRecord>? = null,
    val trend: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val avgWeight: Float? = null,
    val minWeight: Float? = null,
    val maxWeight: Float? = null,
    val totalCount: Int? = null,
)
