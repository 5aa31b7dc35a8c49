/*
 * Describes a saved answer set by id, type and version, with answeredAt and nextModifyAt kept as
 * strings and a nullable canModify flag.
 */
package com.zalvavel.tangandiet.models.feedback

data class FeedbackAnswersSaveData(
    val id: String? = null,
    val type: String? = null,
    val version: String? = null,
    val answeredAt: String? = null,
    val nextModifyAt: String? = null,
    val canModify: Boolean? = null
)
