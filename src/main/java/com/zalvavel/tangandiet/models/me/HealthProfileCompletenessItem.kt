package com.zalvavel.tangandiet.models.me

/** 资料完整度清单项 */
data class HealthProfileCompletenessItem(
    val key: String? = null,
    val label: String? = null,
    val group: String? = null,
    val source: String? = null,
    val required: Boolean = false,
    val present: Boolean = false,
    val status: String? = null,
    val lastUpdatedAt: String? = null,
    val daysSinceUpdate: Int? = null,
    val staleAfterDays: Int = 0,
    val detail: String? = null,
    val reason: String? = null,
)
