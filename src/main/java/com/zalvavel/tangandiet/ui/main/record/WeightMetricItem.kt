/*
 * Holds one metric row for display: the name, previous and current values as text, optional change
 * text and direction, status labels, and an indicator.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.me.HealthMetricIndicator

data class WeightMetricItem(
    val name: String,
    val previousValue: String,
    val currentValue: String,
    val changeValue: String?,
    val changeDirection: WeightChangeDirection,
    val previousStatusLabel: String? = null,
    val currentStatusLabel: String? = null,
    val indicator: HealthMetricIndicator? = null
)
