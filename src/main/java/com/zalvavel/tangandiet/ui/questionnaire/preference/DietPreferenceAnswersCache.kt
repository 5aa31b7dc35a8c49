/*
 * Holds the diet-related questionnaire answers in a process-wide singleton so they can be copied
 * out of DetailedQuestionnaireData and restored into it later. Nothing is restored unless
 * saveFromDetailedData has run first, and clear discards the snapshot.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference

import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData

/**
 * 饮食偏好相关答案的缓存。
 * - 仅保存饮食相关题目：过敏原(11)、疾病(12)、菜系偏好(1)、食材偏好(ingredientPreferences)
 * - 空答案不缓存，回写时只写入已缓存的题目
 */
object DietPreferenceAnswersCache {

    // 过敏原(11)
    private var allergies: List<Int>? = null
    // 疾病(12)
    private var diseases: List<Int>? = null
    // 菜系偏好(1)
    private var cuisinePreferences: List<Int>? = null
    // 食材偏好(ingredientPreferences)
    private var ingredientPreferences: List<Int>? = null


    /**
     * Each call overwrites all four fields, so a question that is now empty drops its earlier
     * cached value.
     */
    fun saveFromDetailedData() {
        // ifEmpty { null } stores an unanswered question as absent rather than as an empty list.
        allergies = DetailedQuestionnaireData.getAnswerAsIntList("11").ifEmpty { null }
        diseases = DetailedQuestionnaireData.getAnswerAsIntList("12").ifEmpty { null }
        cuisinePreferences = DetailedQuestionnaireData.getAnswerAsIntList("1").ifEmpty { null }
        ingredientPreferences = DetailedQuestionnaireData.getAnswerAsIntList("ingredientPreferences").ifEmpty { null }
    }

    /**
     * Only non-null fields are written back, so questions that were empty when saved keep their
     * current answers.
     */
    fun applyToDetailedData() {
        allergies?.let { DetailedQuestionnaireData.putAnswer("11", it) }
        diseases?.let { DetailedQuestionnaireData.putAnswer("12", it) }
        cuisinePreferences?.let { DetailedQuestionnaireData.putAnswer("1", it) }
        ingredientPreferences?.let { DetailedQuestionnaireData.putAnswer("ingredientPreferences", it) }
    }

    /**
     * 清空全部缓存的答案
     */
    fun clear() {
        // After this, applyToDetailedData writes nothing until the next save.
        allergies = null
        diseases = null
        cuisinePreferences = null
        ingredientPreferences = null
    }
}
