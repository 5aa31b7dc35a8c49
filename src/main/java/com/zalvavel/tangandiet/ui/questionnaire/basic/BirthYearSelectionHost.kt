/*
 * Callback through which a host Activity receives the chosen birth year.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

/**
 * 基础问卷子页选中出生年后通知宿主 Activity。
 */
interface BirthYearSelectionHost {
    fun onBirthYearSelected(year: Int)
}
