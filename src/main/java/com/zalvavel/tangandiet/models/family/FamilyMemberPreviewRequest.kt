/*
 * Pairs a phone string with a code string as one immutable value.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMemberPreviewRequest(
    val phone: String,
    val code: String
)
