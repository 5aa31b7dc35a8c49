/*
 * Describes one selectable answer with nullable fields; resolvedIndex falls back to 0, and
 * resolvedText trims and maps null to empty.
 */
package com.zalvavel.tangandiet.models.feedback

data class FeedbackOption(
    val index: Int? = null,
    val text: String? = null,
    val noteTitle: String? = null,
    val noteBody: String? = null,
    val exclusiveWith: List<Int>? = null
) {
    val resolvedIndex: Int
        get() = index ?: 0

    val resolvedText: String
        get() = text?.trim().orEmpty()
}
