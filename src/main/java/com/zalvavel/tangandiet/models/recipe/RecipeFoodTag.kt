/*
 * Holds a dish tag whose name and colours can arrive under either of two field sets; each display
 * method returns the first non-blank one.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品标签定义。
 */
data class RecipeFoodTag(
    val name: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val label: String? = null,
    val bg: String? = null,
    val fg: String? = null
) {
    /**
     * A blank name like " " falls through to label; returns null if both are null or blank.
     */
    fun displayName(): String? = name?.takeIf(String::isNotBlank) ?: label?.takeIf(String::isNotBlank)

    /**
     * A blank backgroundColor falls back to bg.
     */
    fun displayBackgroundColor(): String? = backgroundColor?.takeIf(String::isNotBlank) ?: bg?.takeIf(String::isNotBlank)

    fun displayTextColor(): String? = textColor?.takeIf(String::isNotBlank) ?: fg?.takeIf(String::isNotBlank)
}
