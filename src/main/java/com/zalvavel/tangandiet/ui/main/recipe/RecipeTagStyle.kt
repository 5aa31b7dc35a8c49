package com.zalvavel.tangandiet.ui.main.recipe

/**
 * 食谱页通用标签样式。
 */
enum class RecipeTagStyle {
    /** 普通标签。 */
    NORMAL,

    /** 强调标签。 */
    HIGHLIGHT,

    /** 警告标签。 */
    WARNING,

    /** 蓝色标签。 */
    BLUE,

    /** 橙色标签，回退样式与强调标签相同。 */
    ORANGE,
}
