package com.zalvavel.tangandiet.models.diagnosis

/**
 * HealthViscera
 * 脏腑健康状态模型
 */
data class HealthViscera(
    /** 脏腑详细介绍 */
    val introduction: String? = null,
    
    /** 健康等级 */
    val level: String? = null,
    
    /** 脏腑名称 */
    val name: String? = null,
    
    /** 星级 */
    val star: Float? = null
)
