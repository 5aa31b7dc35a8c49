package com.zalvavel.tangandiet.models.me

/** 家庭成员资料变更的一项 */
data class UserMessageProfileChangeItem(
    val field: String? = null,
    val oldValue: String? = null,
    val newValue: String? = null,
    val operatorName: String? = null
)
