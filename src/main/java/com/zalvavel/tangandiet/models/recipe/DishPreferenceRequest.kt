package com.zalvavel.tangandiet.models.recipe

/** 單餐喜歡／不喜歡偏好請求參數 */
data class DishPreferenceRequest(
    /** none | like | dislike */
    val preference: String,
)
