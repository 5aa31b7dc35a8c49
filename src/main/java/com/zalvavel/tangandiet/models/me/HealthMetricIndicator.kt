/*
 * Carries one health metric's current reading and a comparison reading, each with its own status,
 * description and advice, together with a diff and a trend.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Every field is nullable and defaults to null, so an indicator can be built with any subset of
 * its values.
 */
data class HealthMetricIndicator(
    val name: String? = null,
    val introduction: String? = null,
    val currentValue: Float? = null,
    val currentStatus: String? = null, // 当前评级
    val currentGradeDescription: String? = null, // 当前状态描述
    val currentAdvice: String? = null, // 当前状态建议
    val compareValue: Float? = null,
    val compareStatus: String? = null, // 对比评级
    val compareGradeDescription: String? = null, // 对比状态描述
    val compareAdvice: String? = null, // 对比状态建议
    val diff: Float? = null,
    val trend: String? = null, // 趋势
)
