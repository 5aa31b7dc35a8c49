/*
 * Turns any raw preference text into one of three fixed values, so callers only see none, like or
 * dislike.
 */
package com.zalvavel.tangandiet.models.recipe

object DishPreference {
    const val NONE = "none"
    const val LIKE = "like"
    const val DISLIKE = "dislike"

    /** 去除空白並轉小寫後比對，無法辨識時回傳 NONE */
    fun normalize(raw: String?): String {
        // For example, " Like " becomes "like", while null or "love" falls through to NONE.
        return when (raw?.trim()?.lowercase()) {
            LIKE -> LIKE
            DISLIKE -> DISLIKE
            else -> NONE
        }
    }
}
