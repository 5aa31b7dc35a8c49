/*
 * Carries four optional advice texts, each mapped from a snake_case JSON key.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON stay null.
 */
data class EmotionalLifestyle(
    /** 健康建议 */
    @SerializedName("health_advice")
    val healthAdvice: String? = null,
    
    /** 生活建议 */
    @SerializedName("life_advice")
    val lifeAdvice: String? = null,
    
    /** 音乐建议 */
    @SerializedName("music_advice")
    val musicAdvice: String? = null,
    
    /** 睡眠建议 */
    @SerializedName("sleep_advice")
    val sleepAdvice: String? = null
)
