/*
 * Carries the user IDs to remove as a required, non-null list.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyRemoveMembersRequest(
    val userIds: List<String>,
)
