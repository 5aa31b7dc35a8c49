/*
 * Lists the six styles a WeightMetricLevel can carry; reordering changes ordinals.
 */
package com.zalvavel.tangandiet.ui.main.record

enum class WeightMetricLevelStyle {
    LOW,
    NORMAL,
    EXCELLENT,
    WARNING,
    HIGH,
    SEVERE,
}
