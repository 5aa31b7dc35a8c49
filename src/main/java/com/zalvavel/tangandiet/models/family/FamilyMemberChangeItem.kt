/*
 * Holds one changed field's old and new values, plus a tag and text.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMemberChangeItem(
    val tag: String? = null,
    val field: String? = null,
    val oldValue: String? = null,
    val newValue: String? = null,
    val text: String? = null
)
