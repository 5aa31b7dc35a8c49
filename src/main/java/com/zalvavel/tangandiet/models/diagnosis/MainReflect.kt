/*
 * Pairs a list of feature strings with a nullable integer part.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class MainReflect(
    val features: List<String> = emptyList(),
    val part: Int? = null
)
