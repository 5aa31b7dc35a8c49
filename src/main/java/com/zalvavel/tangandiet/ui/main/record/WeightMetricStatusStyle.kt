/*
 * Lists five status styles: no SEVERE, and EXCELLENT comes first, unlike WeightMetricLevelStyle.
 */
package com.zalvavel.tangandiet.ui.main.record

enum class WeightMetricStatusStyle {
    EXCELLENT,
    NORMAL,
    LOW,
    WARNING,
    HIGH,
}
