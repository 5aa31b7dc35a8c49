/*
 * Models one answer choice; getters replace missing fields with defaults, e.g. a null index gives
 * 0.
 */
package com.zalvavel.tangandiet.models.questionnaire

data class QuestionnaireOption(
    val index: Int? = null,
    val text: String? = null,
    val noteTitle: String? = null,
    val noteBody: String? = null,
    val iconLeft: String? = null,
    val iconRight: String? = null,
    val exclusiveWith: List<Int>? = null,
) {
    val resolvedIndex: Int get() = index ?: 0

    val resolvedText: String get() = text?.trim().orEmpty()

    /**
     * Null and empty exclusiveWith both give false.
     */
    val isExclusive: Boolean get() = !exclusiveWith.isNullOrEmpty()
}
