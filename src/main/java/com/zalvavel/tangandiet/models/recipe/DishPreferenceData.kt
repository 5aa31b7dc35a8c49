package com.zalvavel.tangandiet.models.recipe

/** 單餐喜歡／不喜歡偏好回傳資料 */
data class DishPreferenceData(
    val ok: Boolean? = null,
    val msg: String? = null,
    val dishId: String? = null,
    val preference: String? = null,
)
