/*
 * Response payload holding an optional, untyped list of allergies.
 */
package com.zalvavel.tangandiet.models.profile

data class AllergiesData(
    val allergies: List<Any>? = null
)
