package com.zalvavel.tangandiet.models.me

/**
 * Body request gửi lý do phản hồi về cân nặng: danh sách [reasons], [note] và [userId].
 * Mọi field đều optional nullable.
 */
data class WeightFeedbackReasonsRequest(
    val reasons: List<String>? = null,
    val note: String? = null,
    val userId: String? = null
)
