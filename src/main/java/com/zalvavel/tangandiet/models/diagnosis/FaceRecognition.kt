package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

/**
 * FaceRecognition
 * 脸部识别数据模型
 */
data class FaceRecognition(
    @SerializedName("ff_url")
    val ffUrl: String? = null
)
