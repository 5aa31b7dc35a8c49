/*
 * Three-way result of LabMetricLevelEvaluator, shown as the adapter's status label.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

enum class LabMetricLevel {
    NORMAL,
    HIGH,
    LOW,
}
