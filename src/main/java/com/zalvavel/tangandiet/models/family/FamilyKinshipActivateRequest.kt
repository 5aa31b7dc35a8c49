/*
 * Pairs a required admin user id with a required member user id.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyKinshipActivateRequest(
    val adminUserId: String,
    val memberUserId: String
)
