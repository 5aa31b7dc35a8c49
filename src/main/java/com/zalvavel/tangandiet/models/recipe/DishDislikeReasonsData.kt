package com.zalvavel.tangandiet.models.recipe

/** 不喜歡原因的回傳資料 */
data class DishDislikeReasonsData(
    val ok: Boolean? = null,
    val msg: String? = null,
    val dishId: String? = null,
    val preference: String? = null,
    val dislikeDish: Boolean? = null,
    val ingredients: List<String>? = null,
)
