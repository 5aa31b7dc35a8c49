/*
 * Paging and submit callbacks a host Activity implements. Submits complete immediately by default,
 * and submitHometownAndGoNext simply advances.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

/**
 * 基础问卷子页通过宿主 Activity 驱动翻页与提交。
 */
interface BasicQuestionnaireNavigator {
    fun goPreviousPage()
    fun goNextPage()
    fun submitDetailedQuestionnaire(onComplete: () -> Unit) {
        onComplete()
    }

    fun submitMetabolismQuestionnaire(onComplete: () -> Unit) {
        onComplete()
    }

    fun submitHometownAndGoNext() {
        goNextPage()
    }

    fun submitBasicProfile(onComplete: () -> Unit) {
        onComplete()
    }
}
