/*
 * Models one question; getters trim text and return non-null defaults for missing fields.
 */
package com.zalvavel.tangandiet.models.questionnaire

data class QuestionnaireQuestion(
    val displayOrder: Int? = null,
    val answerKey: String? = null,
    val profileField: String? = null,
    val category: String? = null,
    val title: String? = null,
    val hint: String? = null,
    val multiSelect: Boolean? = null,
    val inputType: String? = null,
    val options: List<QuestionnaireOption>? = null,
    val extra: Map<String, Any?>? = null,
) {
    val optionList: List<QuestionnaireOption> get() = options ?: emptyList()

    val resolvedAnswerKey: String get() = answerKey?.trim().orEmpty()

    val resolvedProfileField: String get() = profileField?.trim().orEmpty()

    /**
     * A blank or null title falls back to the trimmed category, e.g. title "  " with category
     * "Sleep" gives "Sleep".
     */
    val resolvedTitle: String
        get() = title?.trim().orEmpty().ifBlank { category?.trim().orEmpty() }

    val resolvedHint: String get() = hint?.trim().orEmpty()

    /**
     * Null multiSelect counts as true; explicit false or no options gives false.
     */
    val isMultiSelect: Boolean get() = multiSelect != false && optionList.isNotEmpty()
}
