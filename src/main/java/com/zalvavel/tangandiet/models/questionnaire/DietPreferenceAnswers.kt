package com.zalvavel.tangandiet.models.questionnaire

// 饮食偏好
data class DietPreferenceAnswers(
    val allergies: List<Int>? = null,
    val diseases: List<Int>? = null,
    val cuisinePreferences: List<Int>? = null,
    val ingredientPreferences: List<Int>? = null
)
