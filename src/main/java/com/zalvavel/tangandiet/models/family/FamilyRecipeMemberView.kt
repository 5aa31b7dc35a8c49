/*
 * Describes one member through nullable fields, where meals maps each string key to a list of
 * strings.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyRecipeMemberView(
    val userId: String? = null,
    val label: String? = null,
    val relationship: String? = null,
    val relationshipLabel: String? = null,
    val gender: String? = null,
    val risk: String? = null,
    val meals: Map<String, List<String>>? = null,
)
