/*
 * Holds one dynamic feedback form's header fields and its questions, all nullable; questionList
 * turns a null list into an empty one.
 */
package com.zalvavel.tangandiet.models.feedback

data class FeedbackContentData(
    val type: String? = null,
    val version: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val status: String? = null,
    val questions: List<FeedbackQuestion>? = null
) {
    val questionList: List<FeedbackQuestion>
        get() = questions.orEmpty()
}
