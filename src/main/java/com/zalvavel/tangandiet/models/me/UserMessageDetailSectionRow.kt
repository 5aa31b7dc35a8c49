/*
 * Holds one row as a label, an oldValue and a value, all nullable and defaulting to null.
 */
package com.zalvavel.tangandiet.models.me

data class UserMessageDetailSectionRow(
    val label: String? = null,
    val oldValue: String? = null,
    val value: String? = null
)
