/*
 * Names the two scope strings, personal and family, as compile-time constants.
 */
package com.zalvavel.tangandiet.models.me

object HealthScoreScope {
    const val PERSONAL = "personal"
    const val FAMILY = "family"
}
