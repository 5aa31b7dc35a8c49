package com.zalvavel.tangandiet.ui.main.recipe

/** 单行食材展示。 */
data class RecipeFoodDisplay(
    val dishId: String? = null,
    /** 所属餐次 slot。 */
    val slot: String? = null,
    val name: String,
    val portion: String? = null,
    val imageRes: Int,
    val imageUrl: String? = null,
    val tags: List<RecipeTagDisplay>,
    val action: RecipeFoodAction,
    val isOptional: Boolean = false,
    val canSwap: Boolean = true,
    /** 适量调整，默认 "none"。 */
    val adjustment: String = "none",
    /** 主食 ban 时渲染为单张占位卡。 */
    val isStapleBanPlaceholder: Boolean = false,
)
