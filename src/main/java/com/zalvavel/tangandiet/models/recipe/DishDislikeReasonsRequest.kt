package com.zalvavel.tangandiet.models.recipe

/** 不喜歡原因請求參數（是否不喜歡整道菜，以及不喜歡的食材） */
data class DishDislikeReasonsRequest(
    val dislikeDish: Boolean,
    val ingredients: List<String> = emptyList(),
)
