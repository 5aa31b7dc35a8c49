/*
 * Holds the two source values as compile-time String constants.
 */
package com.zalvavel.tangandiet.models.recipe

object RecipeCandidateSource {
    const val LEFTOVER = "leftover"
    const val RANDOM = "random"
}
