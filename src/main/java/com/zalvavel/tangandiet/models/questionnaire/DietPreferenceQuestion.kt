/*
 * Holds one question's key, title, hint and option texts, each nullable.
 */
package com.zalvavel.tangandiet.models.questionnaire

data class DietPreferenceQuestion(
    val key: String? = null,
    val title: String? = null,
    val hint: String? = null,
    val options: List<String>? = null
)
