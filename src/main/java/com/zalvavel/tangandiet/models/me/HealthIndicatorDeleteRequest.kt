package com.zalvavel.tangandiet.models.me

/** 删除健康指标记录的请求（metric 为指标名，measuredAt 为测量时间，userId 可为空） */
data class HealthIndicatorDeleteRequest(val metric: String, val measuredAt: String, val userId: String? = null)
