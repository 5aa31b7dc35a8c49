package com.zalvavel.tangandiet.models.me

/**
 * 身体指标明细：名称、数值、状态、参考范围、单位、备注。
 */
data class BodyMetricIndicator(
    val name: String? = null,
    val value: Float? = null,
    val status: String? = null,
    val range: String? = null,
    val unit: String? = null,
    val note: String? = null
)
