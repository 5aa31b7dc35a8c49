/*
 * Holds a group id and shown and claimed flags, each null unless supplied.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyKinshipPosterData(
    val groupId: String? = null,
    val shown: Boolean? = null,
    val claimed: Boolean? = null
)
