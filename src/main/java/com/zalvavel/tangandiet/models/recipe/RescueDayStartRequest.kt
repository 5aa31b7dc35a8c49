/*
 * Wraps a single required day count in one request value.
 */
package com.zalvavel.tangandiet.models.recipe

data class RescueDayStartRequest(
    val days: Int
)
