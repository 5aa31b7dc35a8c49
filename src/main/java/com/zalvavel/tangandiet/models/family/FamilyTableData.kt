/*
 * Describes one group's row; every field is optional and defaults to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyTableData(
    val groupId: String? = null,
    val planId: String? = null,
    val name: String? = null,
    val kind: String? = null,
    val adminUserId: String? = null,
    val memberCount: Int? = null,
)
