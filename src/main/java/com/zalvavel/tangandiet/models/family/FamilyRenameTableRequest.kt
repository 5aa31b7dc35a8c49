package com.zalvavel.tangandiet.models.family

/** 餐桌改名 */
data class FamilyRenameTableRequest(
    val name: String
)
