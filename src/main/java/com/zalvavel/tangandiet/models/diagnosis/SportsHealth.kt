/*
 * Carries exercise advice and cautions; either field may be null.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class SportsHealth(
    val advice: String? = null,
    val attention: String? = null,
)
