/*
 * Bundles a text label with one WeightMetricLevelStyle as an immutable value.
 */
package com.zalvavel.tangandiet.ui.main.record

data class WeightMetricLevel(
    val label: String,
    val style: WeightMetricLevelStyle,
)
