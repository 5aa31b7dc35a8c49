/*
 * Immutable data holder for one weight metric's detail: id, name and description, a display type,
 * level list, indicator position, and status, feedback and suggestion text.
 */
package com.zalvavel.tangandiet.ui.main.record

/**
 * Defaults give a SCALE section with no levels but indicatorIndex 0, so that index cannot be
 * assumed to point at an element.
 */
data class WeightMetricDetailSection(
    val id: String,
    val name: String,
    val description: String,
    val type: WeightMetricDetailType = WeightMetricDetailType.SCALE,
    val levels: List<WeightMetricLevel> = emptyList(),
    val indicatorIndex: Int = 0,
    val statusLabel: String = "",
    val statusStyle: WeightMetricLevelStyle = WeightMetricLevelStyle.NORMAL,
    val feedback: String = "",
    val suggestion: String = ""
)
