package com.zalvavel.tangandiet.models.recipe

import com.google.gson.annotations.SerializedName

/**
 * 单个菜品。
 */
data class RecipeFoodItem(
    @SerializedName(value = "dishId", alternate = ["id"])
    val dishId: String? = null,
    @SerializedName(value = "dishName", alternate = ["name"])
    val dishName: String? = null,
    val imageUrl: String? = null,
    val mealType: String? = null,
    val mealName: String? = null,
    val category: String? = null,
    val portion: String? = null,
    val tags: List<RecipeFoodTag>? = null,
    val forbidden: List<String>? = null,
    val canSwap: Boolean? = null,
    val adjustment: String? = null
)
