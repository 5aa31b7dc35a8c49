/*
 * Day-close request with nullable group and plan identifiers.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDayCloseRequest(
    val groupId: String? = null,
    val planId: String? = null,
)
