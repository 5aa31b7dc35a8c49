/*
 * Lists group kinds; only CATEGORY takes its style from a category string.
 */
package com.zalvavel.tangandiet.ui.main.recipe

enum class RecipeMealGroupType {
    PREP,
    CORE,
    STAPLE,
    FRUIT,
    CATEGORY,
    OPTIONAL
}
