/*
 * Maps free-text lab status to a level, and that level to a text style: HIGH and LOW share one
 * style, NORMAL uses another.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import androidx.annotation.StyleRes
import com.zalvavel.tangandiet.R

object LabMetricStatusMapper {
    fun levelOf(status: String?): LabMetricLevel {
        val normalized = status?.trim().orEmpty()
        if (normalized.isEmpty()) {
            return LabMetricLevel.NORMAL
        }

        // 高 is checked before 低, so a status containing both counts as HIGH; null, blank or any
        // other text is NORMAL.
        return when {
            normalized.contains("高") -> LabMetricLevel.HIGH
            normalized.contains("低") -> LabMetricLevel.LOW
            else -> LabMetricLevel.NORMAL
        }
    }

    @StyleRes
    fun textAppearanceRes(status: String?): Int {
        return when (levelOf(status)) {
            LabMetricLevel.NORMAL -> R.style.b_13_1E7A57
            LabMetricLevel.HIGH, LabMetricLevel.LOW -> R.style.b_13_D13F40
        }
    }
}
