/*
 * Holds two mode strings as compile-time constants, not an enum.
 */
package com.zalvavel.tangandiet.models.recipe

object RecipeCandidateMode {
    const val AUTO = "auto"
    const val HIGHLIGHT = "highlight"
}
