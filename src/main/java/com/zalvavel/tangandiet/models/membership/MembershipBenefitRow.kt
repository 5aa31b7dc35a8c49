/*
 * Holds one benefit row: a name plus text for four columns, each nullable.
 */
package com.zalvavel.tangandiet.models.membership

data class MembershipBenefitRow(
    val name: String? = null,
    val free: String? = null,
    val personal: String? = null,
    val family3: String? = null,
    val family6: String? = null
)
