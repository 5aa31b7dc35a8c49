/*
 * Groups an optional title with an optional list of rows, both defaulting to null.
 */
package com.zalvavel.tangandiet.models.me

data class UserMessageDetailSection(
    val title: String? = null,
    val rows: List<UserMessageDetailSectionRow>? = null
)
