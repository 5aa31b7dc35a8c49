package com.zalvavel.tangandiet.models.family

/** 创建家庭餐桌的请求体。 */
data class FamilyCreateTableRequest(val name: String? = null)
