/*
 * Holds string keys naming the add and swap candidate actions.
 */
package com.zalvavel.tangandiet.ui.main.recipe

object RecipeCandidateAction {
    const val ADD = "add"
    const val SWAP = "swap"
}
