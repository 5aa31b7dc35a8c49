/*
 * Holds one user message's fields plus an optional detail payload, and every field has a default
 * so it can be built with no arguments.
 */
package com.zalvavel.tangandiet.models.me

/**
 * read, snoozed and updatable are Ints starting at 0, while readAt and detail start as null.
 */
data class UserMessageDetailData(
    val id: String = "",
    val category: String = "",
    val kind: String = "",
    val title: String = "",
    val subtitle: String = "",
    val body: String = "",
    val createdAt: String = "",
    val timeText: String = "",
    val read: Int = 0,
    val readAt: String? = null,
    val snoozed: Int = 0,
    val updatable: Int = 0,
    val detail: UserMessageDetailPayload? = null
)
