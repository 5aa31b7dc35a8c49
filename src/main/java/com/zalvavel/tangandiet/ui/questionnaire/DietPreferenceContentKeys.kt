package com.zalvavel.tangandiet.ui.questionnaire

/**
 * 将 App 内部的饮食偏好答案 key 映射为内容中使用的 key，未登记的 key 原样返回。
 */
object DietPreferenceContentKeys {
    const val CUISINE = "cuisinePreferences"
    const val INGREDIENT = "ingredientPreferences"
    const val ALLERGIES = "allergies"
    const val DISEASES = "diseases"

    /**
     * Values must stay distinct, since toAppKey returns the first key with a matching value.
     * INGREDIENT maps to itself, so it is unchanged both ways.
     */
    private val APP_TO_CONTENT = mapOf(
        "1" to CUISINE,
        "11" to ALLERGIES,
        "12" to DISEASES,
        INGREDIENT to INGREDIENT,
    )

    fun forAppKey(appAnswerKey: String): String = APP_TO_CONTENT[appAnswerKey] ?: appAnswerKey

    /** 由内容 key 反查 App 答案 key，找不到时原样返回 */
    fun toAppKey(contentKey: String): String =
        APP_TO_CONTENT.entries.find { it.value == contentKey }?.key ?: contentKey
}
