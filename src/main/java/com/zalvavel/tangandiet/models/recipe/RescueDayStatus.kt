/*
 * Holds two optional flags and an optional list of date strings, each defaulting to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RescueDayStatus(
    val buttonVisible: Boolean? = null,
    val canSet: Boolean? = null,
    val activeDates: List<String>? = null
)
