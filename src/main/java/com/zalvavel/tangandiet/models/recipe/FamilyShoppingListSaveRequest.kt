package com.zalvavel.tangandiet.models.recipe

/** 家庭採買單圖片儲存請求參數 */
data class FamilyShoppingListSaveRequest(
    /** Base64 編碼的圖片 */
    val imageBase64: String
)
