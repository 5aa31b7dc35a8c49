/*
 * Carries a diet preference questionnaire's questions, option lists, earlier answers and
 * modification status. Every field is nullable and defaults to null, so callers must handle null
 * for any field, including the hasSubmitted and canModify flags.
 */
package com.zalvavel.tangandiet.models.questionnaire

data class DietPreferenceQuestionnaireResponse(
    // 问题定义
    val title: String? = null,
    val subtitle: String? = null,
    val questions: List<DietPreferenceQuestion>? = null,

    // 各个问题的选项（字符串）
    val allergyOptions: List<String>? = null,
    val diseaseOptions: List<String>? = null,
    val cuisineOptions: List<String>? = null,

    // 回显与状态
    val answers: DietPreferenceAnswers? = null,
    val hasSubmitted: Boolean? = null,
    val canModify: Boolean? = null,
    val id: String? = null,
    val answeredAt: String? = null,
    val nextModifyAt: String? = null,
    val nextModifyDays: Int? = null,
    val hasCurrentRecipe: Boolean? = null
)
