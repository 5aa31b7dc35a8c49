package com.zalvavel.tangandiet.models.family

/** 将已有成员加入餐桌 */
data class FamilyInviteRequest(
    val userId: String
)
