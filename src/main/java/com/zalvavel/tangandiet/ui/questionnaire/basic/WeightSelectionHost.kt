/*
 * Callback through which a host Activity receives the chosen weight in kilograms.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

/**
 * 基础问卷子页选中体重后通知宿主 Activity。
 */
interface WeightSelectionHost {
    fun onWeightSelected(weightKg: Float)
}
